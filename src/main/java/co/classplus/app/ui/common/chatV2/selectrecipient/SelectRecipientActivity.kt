/*
 * Loads the recipient filter lists from the server once, in onCreate, then opens
 * RecipientFilterBottomSheet with them and keeps whatever selection the sheet reports back through
 * onFiltersApplied. The Filters button stays disabled until that load succeeds, and the first
 * successful reply also opens the sheet by itself. The activity owns the four option lists and
 * four id-keyed selection maps; the sheet gets copies of the maps, and Apply replaces them and
 * redraws the count line. Results of the sheet's "view all" screens come back to this activity and
 * are routed to the shown sheet, found by its tag.
 */
package co.classplus.app.ui.common.chatV2.selectrecipient

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.ui.recipient.filter.RecipientFilterBottomSheet
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chatV2.filters.AppDownloads
import co.classplus.app.data.model.chatV2.filters.UserType
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

/**
 * Hosts RecipientFilterBottomSheet: loads the filter lists, shows the sheet once they arrive and
 * from the "Filters" button, and keeps the selection the sheet applies.
 */
class SelectRecipientActivity : AppCompatActivity() {

    /**
     * Set from the application component in onCreate before loadFilters runs, since the request
     * needs both.
     */
    private lateinit var dataManager: DataManager
    private lateinit var schedulerProvider: SchedulerProvider
    /**
     * Holds the filter request so onDestroy can dispose it, which drops a reply that arrives after
     * the activity is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var selectionText: TextView
    private lateinit var filtersButton: Button

    /**
     * Empty placeholders until the server reply replaces them. After that, Apply replaces them
     * with copies of the sheet's lists.
     */
    private var recipients: List<UserType> = arrayListOf()
    private var batches: List<UserType> = arrayListOf()
    private var courses: List<UserType> = arrayListOf()
    private var appDownloads: AppDownloads? = null
    /**
     * Selection maps keyed by item id, the key FilterCheckboxAdapter checks with getId. They are
     * replaced whole, never changed in place here.
     */
    private var selectedRecipients = HashMap<Int, UserType>()
    private var selectedBatches = HashMap<Int, UserType>()
    private var selectedCourses = HashMap<Int, UserType>()
    private var selectedAppDownloads = HashMap<Int, UserType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ClassplusApplication).component()
        dataManager = component.dataManager()
        schedulerProvider = component.schedulerProvider()
        title = "Select recipients"

        selectionText = TextView(this)
        filtersButton = Button(this).apply {
            text = "Filters"
            // Disabled so the button cannot open the sheet with the empty placeholder lists before
            // the reply arrives.
            isEnabled = false
            setOnClickListener { showFilters() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(filtersButton)
            addView(selectionText)
        })
        // Shows zero counts until a selection is applied.
        showSelection()
        loadFilters()
    }

    private fun loadFilters() {
        compositeDisposable.add(
            dataManager.getApi().getRecipientFilters(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val filters = it.getData()
                    recipients = filters.recipients
                    batches = filters.batches
                    courses = filters.courses
                    appDownloads = filters.appDownloads
                    filtersButton.isEnabled = true
                    // The sheet opens by itself as soon as the lists arrive. Later the button
                    // reopens it with the kept selection.
                    showFilters()
                }, {
                    // loadFilters is called only from onCreate, so after a failure the button
                    // stays disabled for the life of this activity.
                    val message = (it as? RetrofitException)?.errorMessage ?: "Could not load the filters"
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                })
        )
    }

    /** The sheet gets copies of the selection, so a sheet closed without Apply changes nothing. */
    private fun showFilters() {
        // The reply can land after onSaveInstanceState, for example with the app in the
        // background. Showing a DialogFragment then would commit after state save and throw, so
        // the sheet is skipped.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        RecipientFilterBottomSheet(
            recipients, batches, courses, appDownloads,
            HashMap(selectedRecipients), HashMap(selectedBatches), HashMap(selectedCourses), HashMap(selectedAppDownloads)
        ).show(supportFragmentManager, SHEET_TAG)
    }

    /** Called by the sheet's Apply button. */
    fun onFiltersApplied(
        recipients: List<UserType>, batches: List<UserType>, courses: List<UserType>, appDownloads: List<UserType>,
        selectedRecipients: HashMap<Int, UserType>, selectedBatches: HashMap<Int, UserType>,
        selectedCourses: HashMap<Int, UserType>, selectedAppDownloads: HashMap<Int, UserType>
    ) {
        // appDownloads is the sheet's copy of the options, which never change: the server's
        // AppDownloads (with its section name) is kept for the next sheet.
        this.recipients = ArrayList(recipients)
        // Copies, so later changes the sheet makes to its own lists or maps do not reach the kept
        // state.
        this.batches = ArrayList(batches)
        this.courses = ArrayList(courses)
        this.selectedRecipients = HashMap(selectedRecipients)
        this.selectedBatches = HashMap(selectedBatches)
        this.selectedCourses = HashMap(selectedCourses)
        this.selectedAppDownloads = HashMap(selectedAppDownloads)
        showSelection()
    }

    private fun showSelection() {
        // Counts are map sizes. For example, two checked batches and nothing else give "0
        // recipients, 2 batches, 0 courses, 0 app downloads selected".
        selectionText.text = "${selectedRecipients.size} recipients, ${selectedBatches.size} batches, " +
                "${selectedCourses.size} courses, ${selectedAppDownloads.size} app downloads selected"
    }

    /** The sheet starts "view all" from this activity, so its results are handed to the shown sheet. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the two "view all" codes are forwarded. If no sheet is shown under SHEET_TAG, the
        // result is dropped.
        if (requestCode == RecipientFilterBottomSheet.BATCHES_REQUEST_CODE || requestCode == RecipientFilterBottomSheet.COURSES_REQUEST_CODE) {
            (supportFragmentManager.findFragmentByTag(SHEET_TAG) as? RecipientFilterBottomSheet)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Disposing first means the pending filter reply cannot touch views or open a sheet during
        // teardown.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    companion object {
        private const val SHEET_TAG = "RecipientFilterBottomSheet"
    }
}
