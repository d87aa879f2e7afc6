/*
 * Shows one test's stats through TestStatsPresenter, which answers through the TestStatsView
 * methods here. onCreate reads the test from the intent, attaches the presenter, builds the layout
 * in code, and asks for the first page of batch stats and the student's own stats. Later pages
 * load through pagedList when the list reaches its end while the presenter reports more pages and
 * is not loading. Results fill the student line, the summary line and the student list. A counter
 * keeps the spinner up until each showLoading call has had its hideLoading.
 */
package co.classplus.app.ui.tutor.batchdetails.testlist

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.teststats.presenter.TestStatsPresenter
import app.teststats.presenter.TestStatsView
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.TestBaseModel
import co.classplus.app.data.model.testresults.BatchStats
import co.classplus.app.data.model.testresults.StudentTestStats
import co.classplus.app.ui.tutor.batchdetails.TextRowAdapter
import co.classplus.app.ui.tutor.batchdetails.pagedList
import io.reactivex.disposables.CompositeDisposable

/** A test's stats: its times and link, the signed-in student's own line, and the batch's students paged. */
class TestStatsActivity : AppCompatActivity(), TestStatsView {

    private lateinit var presenter: TestStatsPresenter<TestStatsView>
    private lateinit var studentText: TextView
    private lateinit var summaryText: TextView
    private lateinit var progressBar: ProgressBar
    private val students = ArrayList<StudentTestStats>()
    private val adapter = TextRowAdapter()
    /**
     * Counts showLoading calls that have not yet had their hideLoading.
     */
    private var loadingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val batchTest = intent.getParcelableExtra<TestBaseModel>(PARAM_BATCH_TEST)
        // Without a test the screen closes before the presenter is set, which is why onDestroy
        // checks isInitialized.
        if (batchTest == null) {
            finish()
            return
        }
        val batchCode = intent.getStringExtra(PARAM_BATCH_CODE)
        val component = (application as ClassplusApplication).component()
        // Each screen gets its own presenter and CompositeDisposable; onAttach must run before any
        // load so the callbacks have a view.
        presenter = TestStatsPresenter(component.dataManager(), component.schedulerProvider(), CompositeDisposable())
        presenter.onAttach(this)
        // Set before any load, and before getBatchTest is read by the Open test button.
        presenter.setBatchTest(batchTest)
        title = batchTest.testName

        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)

        val timesText = TextView(this)
        timesText.text = "Start: ${presenter.formatStartTime(batchTest.startTime)}\nEnd: ${presenter.formatEndTime(batchTest.endTime)}"
        root.addView(timesText)
        val openTest = Button(this)
        openTest.text = "Open test"
        // The link is fetched only on tap, and the presenter answers through openTestLink.
        openTest.setOnClickListener { presenter.loadTestLink(presenter.getBatchTest()) }
        root.addView(openTest)
        studentText = TextView(this)
        root.addView(studentText)
        summaryText = TextView(this)
        root.addView(summaryText)
        progressBar = ProgressBar(this)
        progressBar.visibility = View.GONE
        root.addView(progressBar)

        // A further page is asked for only when more pages remain and no load is running, so
        // repeated scroll callbacks at the bottom start just one load.
        val list = pagedList(this, adapter, { presenter.getHasMore() && !presenter.isLoading() }) {
            presenter.loadBatchStats(false, batchTest.batchTestId)
        }
        // A height of 0 with weight 1 lets the list fill the space under the fixed rows and scroll
        // on its own.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        // The first load passes true and later pages pass false; both the batch stats and the
        // student stats start here.
        presenter.loadBatchStats(true, batchTest.batchTestId)
        presenter.loadStudentStats(batchTest.batchTestId, batchCode)
    }

    override fun onDestroy() {
        // The check avoids touching the presenter when onCreate finished early because there was
        // no test.
        if (::presenter.isInitialized) presenter.onDetach()
        super.onDestroy()
    }

    override fun getContext(): Context = this

    override fun showStudentTestStats(stats: StudentTestStats) {
        // Example: marks 81.0 out of 100.0 at rank 3 shows "Your marks: 81/100, rank 3".
        studentText.text = "Your marks: ${number(stats.marks)}/${number(stats.maxMarks)}, rank ${stats.rank}"
    }

    override fun onStudentStatsUnavailable() {
        studentText.text = "Stats not available"
    }

    override fun showBatchStats(batchStats: BatchStats, clear: Boolean) {
        // When clear is true the page replaces the list; otherwise it is added to the end, and
        // every row is rebuilt from students.
        if (clear) students.clear()
        students.addAll(batchStats.students)
        // The summary is rewritten from the latest page's totals each time.
        summaryText.text = "Students: ${batchStats.totalStudents}, average marks: ${number(batchStats.averageMarks)}"
        adapter.setRows(students.map { "${it.rank}. ${it.name}  ${number(it.marks)}/${number(it.maxMarks)}" })
    }

    // The presenter has already reported the failure through showError.
    override fun onBatchStatsFailed() {}

    override fun openTestLink(testLink: String?, batchTest: TestBaseModel?) {
        try {
            // ActivityNotFoundException is thrown when no installed app can handle the link, and
            // it is reported through showError.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(testLink)))
        } catch (e: ActivityNotFoundException) {
            showError("No app can open the test")
        }
    }

    override fun showLoading() {
        loadingCount++
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // maxOf keeps the count from going below zero. Example: two showLoading calls followed by
        // one hideLoading leave the spinner visible until the second hideLoading.
        loadingCount = maxOf(0, loadingCount - 1)
        if (loadingCount == 0) progressBar.visibility = View.GONE
    }

    override fun showError(message: String?) {
        // A null message falls back to the some_error string.
        Toast.makeText(this, message ?: getString(R.string.some_error), Toast.LENGTH_SHORT).show()
    }

    /** 81.0 -> "81", 80.5 -> "80.5". */
    private fun number(value: Float): String =
        if (value == value.toInt().toFloat()) value.toInt().toString() else value.toString()

    companion object {
        // These are the keys onCreate reads; createIntent writes them.
        const val PARAM_BATCH_TEST = "param_batch_test"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"

        // The test is stored as a Parcelable extra, and onCreate reads it back with
        // getParcelableExtra.
        fun createIntent(context: Context, batchTest: TestBaseModel, batchCode: String?): Intent =
            Intent(context, TestStatsActivity::class.java)
                .putExtra(PARAM_BATCH_TEST, batchTest)
                .putExtra(PARAM_BATCH_CODE, batchCode)
    }
}
