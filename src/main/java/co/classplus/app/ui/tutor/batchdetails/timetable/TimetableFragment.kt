/*
 * Shows one batch's timetable for a single day, held in a mutable Calendar, as a date bar, a
 * status line, a progress bar and a paged list, all built in code. onCreateView creates a fresh
 * TimetablePresenter, attaches this fragment as its view, then calls loadDay. loadDay shows the
 * day and asks the presenter for events, and the presenter answers through the TimetableView
 * callbacks below. Those callbacks and EventsAdapter share the events list, and the adapter reads
 * it by position. The presenter must be attached before loadDay runs, and it is detached in
 * onDestroyView.
 */
package co.classplus.app.ui.tutor.batchdetails.timetable

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.timetable.presenter.TimetablePresenter
import app.timetable.presenter.TimetableView
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.TestBaseModel
import co.classplus.app.data.model.timetable.TimetableEvent
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.pagedList
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The batch's events of one day (today first), with previous/next day, paging, delete and test links. */
class TimetableFragment : Fragment(), TimetableView {

    private lateinit var presenter: TimetablePresenter<TimetableView>
    private lateinit var dateText: TextView
    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Changed in place by changeDay; it starts at the current date and time, and only its date
     * part reaches the server, through date().
     */
    private val day: Calendar = Calendar.getInstance()
    private val events = ArrayList<TimetableEvent>()
    /**
     * Reads the events list directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private val adapter = EventsAdapter()
    /**
     * Stays empty when the fragment was created without the batch-code argument, that is, not
     * through newInstance.
     */
    private var batchCode = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if no arguments Bundle was set; a missing key falls back to the
        // empty string.
        batchCode = requireArguments().getString(BatchDetailsActivity.PARAM_BATCH_CODE) ?: ""
        val component = (requireActivity().application as ClassplusApplication).component()
        // A new presenter is made each time the view is created, paired with onDetach in
        // onDestroyView.
        presenter = TimetablePresenter(component.dataManager(), component.schedulerProvider(), CompositeDisposable())
        presenter.onAttach(this)

        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL

        val dateRow = LinearLayout(context)
        dateRow.gravity = Gravity.CENTER_VERTICAL
        val previous = Button(context)
        previous.text = "<"
        previous.setOnClickListener { changeDay(-1) }
        dateText = TextView(context)
        dateText.gravity = Gravity.CENTER
        val next = Button(context)
        next.text = ">"
        next.setOnClickListener { changeDay(1) }
        dateRow.addView(previous)
        dateRow.addView(dateText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        dateRow.addView(next)
        root.addView(dateRow)

        statusText = TextView(context)
        statusText.gravity = Gravity.CENTER
        statusText.visibility = View.GONE
        root.addView(statusText)
        progressBar = ProgressBar(context)
        progressBar.visibility = View.GONE
        root.addView(progressBar)

        // The first lambda lets pagedList ask for another page only while presenter.getHasMore()
        // is true and no load is running; the second fetches that page for the shown day with the
        // flag false, where loadDay passes true.
        val list = pagedList(context, adapter, { presenter.getHasMore() && !presenter.isLoading() }) {
            presenter.loadEvents(batchCode, date(), HashSet(), 0, false)
        }
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        // Runs last because loadDay writes dateText and its results reach the adapter, so both
        // must exist first.
        loadDay()
        return root
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    private fun dateFormat(): String = getString(R.string.date_format)

    /** The shown day in R.string.date_format, as the server takes it. */
    private fun date(): String = SimpleDateFormat(dateFormat(), Locale.ENGLISH).format(day.time)

    /**
     * Calendar rolls months and years over, so a step of +1 from 31 December shows 1 January of
     * the next year.
     */
    private fun changeDay(days: Int) {
        day.add(Calendar.DAY_OF_MONTH, days)
        loadDay()
    }

    private fun loadDay() {
        // The shown text comes from presenter.formatDate applied to the same string that is sent
        // to the server.
        dateText.text = presenter.formatDate(date())
        presenter.loadEvents(batchCode, date(), HashSet(), 0, true)
    }

    override fun showTimetableEvents(events: ArrayList<TimetableEvent>, batchCode: String, clear: Boolean) {
        // Paged results are appended to what is shown; the old day's rows go only when clear is
        // true.
        if (clear) this.events.clear()
        this.events.addAll(events)
        adapter.notifyDataSetChanged()
        // statusText is shared with showError, so this overwrites an earlier error text and hides
        // the line whenever there are rows.
        statusText.text = "No events"
        statusText.visibility = if (this.events.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onEventDeleted() {
        (activity as? BatchDetailsActivity)?.onEventDeleted()
        loadDay()
    }

    override fun openTestLink(testLink: String?, batchTest: TestBaseModel?) {
        try {
            // If no installed app handles the link, startActivity throws
            // ActivityNotFoundException, which becomes a message on the status line.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(testLink)))
        } catch (e: ActivityNotFoundException) {
            showError("No app can open the test")
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showError(message: String?) {
        // A null message falls back to R.string.some_error.
        statusText.text = message ?: getString(R.string.some_error)
        statusText.visibility = View.VISIBLE
    }

    /** "Live" while the event runs on the shown day (today), "Done" once it ended, else nothing. */
    private fun status(event: TimetableEvent): String {
        // Called from onBindViewHolder, so the label reflects the clock when the row was bound,
        // not a live value.
        val format = dateFormat()
        val shown = date()
        // A listed event occurs on the shown day, so only the time window of today decides.
        if (presenter.isSameDay(shown, format) &&
            presenter.isEventActive(shown, event.startTime, event.endTime, event.startDate, event.endDate, format, true)) {
            return "Live"
        }
        return try {
            // The end time is joined to the shown date with a space and checked against the
            // pattern extended by " HH:mm:ss", for example an end time of 18:30:00 on the shown
            // day; an event without an end time, or any exception from the check, gets no label.
            if (event.endTime != null && presenter.isEventPast("$shown ${event.endTime}", "$format HH:mm:ss")) "Done" else ""
        } catch (e: Exception) {
            ""
        }
    }

    private inner class EventsAdapter : RecyclerView.Adapter<EventsAdapter.Row>() {

        inner class Row(view: View, val title: TextView, val times: TextView, val state: TextView, val delete: Button) :
            RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
            val context = parent.context
            /**
             * 12 dp converted to pixels and truncated: at density 2.625 this gives 31 px.
             */
            val padding = (12 * resources.displayMetrics.density).toInt()
            val row = LinearLayout(context)
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(padding, padding, padding, padding)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val texts = LinearLayout(context)
            texts.orientation = LinearLayout.VERTICAL
            val title = TextView(context)
            val times = TextView(context)
            val state = TextView(context)
            texts.addView(title)
            texts.addView(times)
            texts.addView(state)
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val delete = Button(context)
            delete.text = "Delete"
            row.addView(delete)
            return Row(row, title, times, state, delete)
        }

        override fun onBindViewHolder(holder: Row, position: Int) {
            // Binds from the fragment's shared events list; positions stay in step because every
            // change to that list calls notifyDataSetChanged.
            val event = events[position]
            holder.title.text = event.title
            holder.times.text = "${event.startTime} - ${event.endTime}"
            holder.state.text = status(event)
            // Captures this event's id. The listener is replaced on every bind, so a recycled row
            // deletes the event it shows now.
            holder.delete.setOnClickListener { presenter.deleteEvent(event.id) }
            val test = event.batchTest
            if (test != null) {
                holder.itemView.setOnClickListener { presenter.loadTestLink(test) }
            } else {
                // Clears a click left over from a recycled row that had a test, so rows without a
                // test open nothing.
                holder.itemView.setOnClickListener(null)
            }
        }

        override fun getItemCount(): Int = events.size
    }

    companion object {
        /**
         * Stores the batch code under the key that onCreateView reads.
         */
        fun newInstance(batchCode: String): TimetableFragment {
            val fragment = TimetableFragment()
            fragment.arguments = Bundle().apply { putString(BatchDetailsActivity.PARAM_BATCH_CODE, batchCode) }
            return fragment
        }
    }
}
