/*
 * Builds a form with two spinners and fills them from two independent server requests. Both
 * requests run at the same time on the io scheduler and deliver on the ui scheduler. Each success
 * installs a new adapter on its spinner, and each failure goes to showError as a toast. Both
 * subscriptions are held in compositeDisposable, which onDestroy disposes.
 */
package co.classplus.app.ui.tutor.enquiry.create

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.enquiry.adapter.EnquiryFollowupAdapter
import app.enquiry.adapter.EnquiryStatusAdapter
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

/** The enquiry form's status and follow-up spinners, filled from the server. */
class AddEnquiryActivity : AppCompatActivity() {

    /**
     * Holds both requests so that onDestroy can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var statusSpinner: Spinner
    private lateinit var followupSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Add enquiry"
        statusSpinner = Spinner(this)
        followupSpinner = Spinner(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@AddEnquiryActivity).apply { text = "Status" })
            addView(statusSpinner)
            addView(TextView(this@AddEnquiryActivity).apply { text = "Follow-up" })
            addView(followupSpinner)
        })

        val component = (application as ClassplusApplication).component()
        val dataManager = component.dataManager()
        val schedulers = component.schedulerProvider()
        compositeDisposable.add(
            dataManager.getApi().getEnquiryStatuses(dataManager.accessToken)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({ statusSpinner.adapter = EnquiryStatusAdapter(this, it.getData()) }, ::showError)
        )
        compositeDisposable.add(
            dataManager.getApi().getEnquiryFollowups(dataManager.accessToken)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe({
                    // The server sends no icon; the adapter shows a drawable id.
                    val followups = it.getData()
                    // Set before the adapter is built, so every follow-up row gets the same
                    // check-circle drawable.
                    followups.forEach { followup -> followup.icon = R.drawable.ic_check_circle }
                    followupSpinner.adapter = EnquiryFollowupAdapter(this, followups)
                }, ::showError)
        )
    }

    private fun showError(error: Throwable) {
        // Uses the server's message from a RetrofitException when it is non-null; any other error,
        // or a null message, gets the fixed text.
        val message = (error as? RetrofitException)?.errorMessage ?: "Could not load the enquiry options"
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Disposing here means a late result cannot set an adapter on the spinner of a finished
        // activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
