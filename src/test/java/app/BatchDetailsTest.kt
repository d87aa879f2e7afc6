/*
 * Robolectric tests of batch details against ApiServerStandIn, which is started before each test
 * and stopped after it. Two tests drive the real screens: the timetable fragment inside
 * BatchDetailsActivity, and the TestStatsActivity opened from a test row. They wait on view state
 * because replies arrive asynchronously. Two more call TimetablePresenter and TestStatsPresenter
 * directly, attach the recording Screen and assert the exact sequence of calls it receives. The
 * server's request log and its deleted ids show which network calls were made.
 */
package app

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestSupport.waitUntil
import app.deeplink.rx.SchedulerProvider
import app.server.ApiServerStandIn
import app.teststats.presenter.*
import app.timetable.presenter.*
import co.classplus.app.data.model.base.TestBaseModel
import co.classplus.app.data.model.testresults.*
import co.classplus.app.data.model.timetable.TimetableEvent
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.testlist.*
import co.classplus.app.ui.tutor.batchdetails.timetable.TimetableFragment
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.*

/** Batch details (timetable, test stats): the screens and their presenters with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BatchDetailsTest {
    private lateinit var server: ApiServerStandIn
    // This is a getter, so each use asks TestSupport for the data manager instead of keeping one
    // from construction.
    private val dm get() = TestSupport.dataManager()

    @Before fun start() { server = TestSupport.startServer() }
    @After fun stop() = server.stop()

    // Starts BatchDetailsActivity for batch TUT1 through setup(). The tab is passed as
    // PARAM_OPEN_TAB: the tests pass null to reach the timetable and "Tests" to reach the test
    // list.
    private fun details(tab: String?) = Robolectric.buildActivity(BatchDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BatchDetailsActivity::class.java)
            .putExtra(BatchDetailsActivity.PARAM_BATCH_CODE, "TUT1").putExtra(BatchDetailsActivity.PARAM_OPEN_TAB, tab)).setup().get()

    /** Row [i] of a list, bound on its own. */
    @Suppress("UNCHECKED_CAST")
    private fun row(rv: RecyclerView, i: Int): View {
        // The unchecked cast lets bindViewHolder accept the holder that createViewHolder returns.
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder of view type 0 is created and bound, so any position can be read without
        // scrolling, including rows off screen.
        return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }

    // Counts what the adapter holds rather than what is laid out, so it grows as pages are
    // appended.
    private fun count(rv: RecyclerView) = rv.adapter!!.itemCount

    @Test
    fun timetableShowsPagesAndDeletesEvents() {
        TestSupport.loginAs(TestSupport.PREMIUM_TUTOR)
        val activity = details(null)
        // single() fails the test unless exactly one TimetableFragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TimetableFragment>().single()
        val root = fragment.requireView() as ViewGroup
        // The fragment's children are read by index: 0 is the date row, 2 is a view that goes GONE
        // once loading ends, and 3 is the event list.
        val dateRow = root.getChildAt(0) as ViewGroup
        val rv = root.getChildAt(3) as RecyclerView
        // Waiting for the first load to end keeps it from racing the date change below.
        waitUntil { root.getChildAt(2).visibility == View.GONE }
        (TimetableFragment::class.java.getDeclaredField("day").apply { isAccessible = true }.get(fragment) as Calendar)
            .set(2026, Calendar.DECEMBER, 16)
        // The private day field was set by reflection to 16 December 2026. Tapping the date row's
        // first child moves back one day, so the label reads 15 December.
        dateRow.getChildAt(0).performClick()
        assertEquals("Tuesday, 15 December 2026", (dateRow.getChildAt(1) as TextView).text.toString())
        // The first page holds 30 events. Scrolling to its last row loads the next page, which
        // brings the total to 35.
        waitUntil { count(rv) == 30 }
        rv.scrollToPosition(29)
        waitUntil { count(rv) == 35 }

        // The row shows its title, then its time range. Tapping the row's second child deletes
        // that event, after which row 0 shows the next event.
        assertEquals(listOf("Practice slot 1", "08:00:00 - 08:30:00"), TestSupport.visibleTexts(row(rv, 0)).take(2))
        ((row(rv, 0) as ViewGroup).getChildAt(1)).performClick()
        waitUntil { TestSupport.visibleTexts(row(rv, 0))[0] == "Practice slot 2" }
        // Only event 1301 reached the server. The activity's result code tells its caller that an
        // event was deleted.
        assertEquals(listOf(1301), server.deletedEventIds())
        assertEquals(BatchDetailsActivity.RESULT_EVENT_DELETED, shadowOf(activity).resultCode)
    }

    // Opens the tests tab, waits for its two rows and taps the row at position. It then returns
    // the root content layout of the stats screen started by that tap.
    private fun openStats(position: Int): ViewGroup {
        val activity = details("Tests")
        val rv = activity.supportFragmentManager.fragments.filterIsInstance<BatchTestsFragment>().single().requireView() as RecyclerView
        waitUntil { count(rv) == 2 }
        // The !! fails the test if the row at that position is not laid out.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Robolectric records started intents without launching them, so the stats activity is
        // built by hand from the next started intent.
        val stats = Robolectric.buildActivity(TestStatsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        return stats.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    }

    @Test
    fun batchStatsPageByTwentyAndStopAndAStudentWithoutStatsSeesUnavailable() {
        TestSupport.loginAs(TestSupport.PREMIUM_TUTOR)
        // On the stats screen, child 5 is the student list, child 3 the header and child 4 a view
        // that goes GONE once loading ends.
        val root = openStats(0)
        val rv = root.getChildAt(5) as RecyclerView
        waitUntil { count(rv) == 20 }
        assertEquals("1. Student 1  97/100", (row(rv, 0) as TextView).text.toString())
        assertTrue((root.getChildAt(3) as TextView).text.startsWith("Students: 45,"))
        // The 45 students arrive in pages of 20: 20, then 40, then 45. The third scroll, at 45
        // rows, must add nothing. Waiting for child 4 to be GONE ensures each step ends only after
        // its load has finished.
        for (expected in listOf(40, 45, 45)) {
            rv.scrollToPosition(count(rv) - 1)
            waitUntil { count(rv) == expected && root.getChildAt(4).visibility == View.GONE }
        }
        // Exactly three stats requests went out, each with its offset as the last query parameter.
        // The scroll at 45 rows sent none.
        assertEquals(listOf("offset=0", "offset=20", "offset=40"),
            server.requests().filter { it.startsWith("GET /v2/tests/101/stats") }.map { it.substringAfterLast('&') })

        // The same screen seen by a student: row 1 yields no stats, so child 2 fills with the
        // unavailable text once the reply comes back.
        TestSupport.loginAs(TestSupport.STUDENT)
        val none = openStats(1).getChildAt(2) as TextView
        waitUntil { none.text.isNotEmpty() }
        assertEquals("Stats not available", none.text.toString())
    }

    /** Records what a presenter asks of its screen. */
    private class Screen : TimetableView, TestStatsView {
        /**
         * Each call that the rules care about is appended as a short string, so tests compare both
         * content and order. Loading calls are ignored.
         */
        val calls = mutableListOf<String>()
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showError(message: String?) { calls += "error:$message" }
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun showTimetableEvents(events: ArrayList<TimetableEvent>, batchCode: String, clear: Boolean) { calls += "events:${events.size}:$clear" }
        override fun onEventDeleted() { calls += "deleted" }
        override fun openTestLink(testLink: String?, batchTest: TestBaseModel?) { calls += "link:$testLink" }
        override fun showStudentTestStats(stats: StudentTestStats) { calls += "student:${stats.rank}" }
        override fun onStudentStatsUnavailable() { calls += "unavailable" }
        override fun showBatchStats(batchStats: BatchStats, clear: Boolean) { calls += "stats:${batchStats.students.size}:$clear" }
        override fun onBatchStatsFailed() { calls += "statsFailed" }
    }

    // Gson builds a TestBaseModel in which only batchTestId is set.
    private fun test(id: Int) = Gson().fromJson("{\"batchTestId\":$id}", TestBaseModel::class.java)

    @Test
    fun timetablePresenterRules() {
        TestSupport.loginAs(TestSupport.PREMIUM_TUTOR)
        val screen = Screen()
        // The presenter runs with the real data manager and schedulers; onAttach gives it the
        // Screen to report to.
        val p = TimetablePresenter<TimetableView>(dm, SchedulerProvider(), CompositeDisposable())
        p.onAttach(screen)
        val f = "yyyy-MM-dd"
        // With the last argument true and no dates, only the time span decides: a whole-day span
        // is active, and a zero-length span is not.
        assertTrue(p.isEventActive(null, "00:00:00", "24:00:00", null, null, f, true))
        assertFalse(p.isEventActive(null, "00:00:00", "00:00:00", null, null, f, true))
        // With false, the day must lie strictly between the start and end dates. The 15th passes
        // for the range 14 to 16, while both ends, a later day and an unparsable string all fail.
        assertTrue(p.isEventActive("2026-12-15", "00:00:00", "24:00:00", "2026-12-14", "2026-12-16", f, false))
        for (day in listOf("2026-12-14", "2026-12-16", "2026-12-20", "bad"))
            assertFalse(day, p.isEventActive(day, "00:00:00", "24:00:00", "2026-12-14", "2026-12-16", f, false))
        // An in-range day with a zero-length span still fails, so both checks apply together.
        assertFalse(p.isEventActive("2026-12-15", "00:00:00", "00:00:00", "2026-12-14", "2026-12-16", f, false))
        // Today, formatted in the same pattern, counts as neither past nor a different day.
        val today = SimpleDateFormat(f, Locale.ENGLISH).format(Date())
        assertTrue(p.isEventPast("2000-01-01", f))
        assertFalse(p.isEventPast("2999-01-01", f) || p.isEventPast(today, f))
        assertTrue(p.isSameDay(today, f))
        assertFalse(p.isSameDay("2000-01-01", f))
        // formatDate writes the weekday, day, full month name and year.
        assertEquals("Tuesday, 15 December 2026", p.formatDate("2026-12-15"))

        // type filter and pages of 30
        p.loadEvents("TUT1", "2026-12-15", hashSetOf(2), 0, true)
        // Each load reports exactly once. Waiting on the count makes the second page request wait
        // until the first has returned.
        waitUntil { screen.calls.size == 1 }
        p.loadEvents("TUT1", "2026-12-15", hashSetOf(2), 0, false)
        waitUntil { screen.calls.size == 2 }
        // With type 2 only, there are 34 events: a first page of 30 that clears the list, then 4
        // appended. The short page ends paging, so neither hasMore nor loading stays set.
        assertEquals(listOf("events:30:true", "events:4:false"), screen.calls)
        assertFalse(p.getHasMore() || p.isLoading())

        // an expired token: the events load reports it and stays loading; delete and test link are replayed
        screen.calls.clear()
        server.expireTokens()
        p.loadEvents("TUT1", "2026-12-15", HashSet(), 0, true)
        waitUntil { screen.calls.isNotEmpty() }
        assertTrue(p.isLoading())
        p.deleteEvent(1301)
        waitUntil { "deleted" in screen.calls }
        server.expireTokens()
        p.loadTestLink(test(101))
        waitUntil { screen.calls.size == 3 }
        // retryApi with the timetable tag adds nothing before the assertion; the list still holds
        // exactly three calls.
        p.retryApi(null, "Get_Timetable_API")
        assertEquals(listOf("error:Token expired", "deleted", "link:https://tests.example.com/TUT1/unit-1"), screen.calls)
        assertEquals(listOf(1301), server.deletedEventIds())
        // One refresh request per expiry was made, and the delete reached the server only once.
        assertEquals(2, server.requests().count { it.startsWith("POST /v2/users/token") })
    }

    @Test
    fun testStatsPresenterRules() {
        TestSupport.loginAs(TestSupport.STUDENT)
        val screen = Screen()
        val p = TestStatsPresenter<TestStatsView>(dm, SchedulerProvider(), CompositeDisposable())
        p.onAttach(screen)
        val zone = TimeZone.getDefault()
        // The default time zone is shared by the whole process, so it is restored in finally even
        // when an assertion fails.
        try {
            // both read the server's UTC time into the device zone
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            // Kolkata is UTC+5:30. So 04:30Z becomes 10:00 AM the same day, and 22:00Z on the 10th
            // becomes 03:30 AM on the 11th.
            assertEquals("Dec 10, 10:00 AM", p.formatStartTime("2026-12-10T04:30:00.000Z"))
            assertEquals("Dec 11, 03:30 AM", p.formatEndTime("2026-12-10T22:00:00.000Z"))
        } finally {
            TimeZone.setDefault(zone)
        }

        // an unknown token fails: reported, and loading stays set
        val token = dm.getAccessToken()
        dm.setAccessToken("unknown")
        p.loadBatchStats(true, 101)
        waitUntil { "statsFailed" in screen.calls }
        // The error message is shown before the failure callback.
        assertEquals(listOf("error:Invalid token", "statsFailed"), screen.calls)
        assertTrue(p.isLoading())

        // an expired token is refreshed and both loads replayed under their tags
        dm.setAccessToken(token)
        screen.calls.clear()
        server.expireTokens()
        p.loadBatchStats(true, 101)
        waitUntil { screen.calls.size == 2 }
        server.expireTokens()
        p.loadStudentStats(101, "TUT1")
        waitUntil { screen.calls.size == 3 }
        // The batch load reports a failure before its replay shows a first page of 20 that clears
        // the list. The student load reports only its replayed result, rank 17.
        assertEquals(listOf("statsFailed", "stats:20:true", "student:17"), screen.calls)
        assertFalse(p.isLoading())
        // After that first page, loading is clear and more pages remain.
        assertTrue(p.getHasMore())

        // a reply without its stats is reported as a failed load
        screen.calls.clear()
        // The wait happens inside the block, so the load completes while replies are still empty.
        // The generic message precedes the failure.
        TestSupport.withEmptyReplies {
            p.loadBatchStats(true, 101)
            waitUntil { "statsFailed" in screen.calls }
        }
        assertEquals(listOf("error:Something went wrong", "statsFailed"), screen.calls)
    }
}
