/*
 * Shows the student home title and, when the activity is launched with the OPEN_BATCH_REQUEST
 * extra, opens a dialog asking for a batch code to send as a join request. The dialog's Request
 * button trims the entered text and passes it to requestBatchJoin, which rejects an empty code and
 * otherwise calls the server. The outcome is reported in a toast. Requests are kept in one
 * CompositeDisposable that onDestroy disposes.
 */
package co.classplus.app.ui.student.home

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.HomeBaseActivity
import io.reactivex.disposables.CompositeDisposable

/** The student home: a title and the batch-join request. */
class StudentHomeActivity : HomeBaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = "Student home"
        title.textSize = 20f
        val padding = (16 * resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding, padding, padding)
        container.addView(title)

        // The extra may hold a null code; its presence is what asks for the request.
        if (savedInstanceState == null && intent.hasExtra(OPEN_BATCH_REQUEST)) {
            // Reached only on first creation, so a recreated activity does not show the dialog
            // again.
            openBatchRequest(intent.getStringExtra(OPEN_BATCH_REQUEST))
        }
    }

    /** Asks for a batch code (prefilled with [code]) and sends the join request. */
    fun openBatchRequest(code: String?) {
        val input = EditText(this)
        input.hint = "Batch code"
        // A null code leaves the field empty and shows the hint.
        input.setText(code)
        AlertDialog.Builder(this)
            .setTitle("Join a batch")
            .setView(input)
            .setPositiveButton("Request") { _, _ -> requestBatchJoin(input.text.toString().trim()) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun requestBatchJoin(code: String) {
        // The check runs after trimming, so input made only of spaces counts as empty and sends
        // nothing.
        if (code.isEmpty()) {
            toast("Enter a batch code")
            return
        }
        val component = (application as ClassplusApplication).component()
        val dataManager = component.dataManager()
        // The server's message is shown on success; on failure, a RetrofitException's message is
        // shown, or the generic some_error string.
        disposables.add(dataManager.getApi().requestBatchJoin(dataManager.getAccessToken(), code)
            .subscribeOn(component.schedulerProvider().io())
            .observeOn(component.schedulerProvider().ui())
            .subscribe({ toast(it.getMessage()) },
                { toast((it as? RetrofitException)?.getErrorMessage() ?: getString(R.string.some_error)) }))
    }

    override fun onDestroy() {
        // Disposes any pending join request so its toast does not fire after destroy.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val OPEN_BATCH_REQUEST = "OPEN_BATCH_REQUEST"
    }
}
