/*
 * Checks the recipient filter bottom sheet in SelectRecipientActivity for a logged-in premium
 * tutor. Each test opens the activity either directly or through a conversation deeplink from the
 * tutor home. It then taps CheckBox rows in the sheet's recipient, batch, course and app-download
 * lists. Assertions read the sheet's public state and the summary line the activity shows after
 * Apply. Reopening the sheet and re-creating the activity both replace the fragment under the same
 * tag. sheetOf therefore waits for an instance other than the old one before the test reads it.
 */
package app

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.server.ApiServerStandIn
import app.ui.recipient.filter.RecipientFilterBottomSheet
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.chat.chatwindow.ShowAllFiltersActivity
import co.classplus.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recipient filter sheet in SelectRecipientActivity, with the server's filter lists. */
@RunWith(RobolectricTestRunner::class)
class RecipientFilterTest {
    private lateinit var server: ApiServerStandIn

    /**
     * Runs before each test so every test starts with a fresh server and the same login.
     */
    @Before fun start() {
        server = TestSupport.startServer()
        TestSupport.loginAs(TestSupport.PREMIUM_TUTOR)
    }

    @After fun stop() = server.stop()

    private fun sheetOf(activity: SelectRecipientActivity, old: Any? = null): RecipientFilterBottomSheet {
        // Polls until the fragment under the tag is a different object from `old` and has a view.
        // With `old` null, any shown sheet counts.
        TestSupport.waitUntil {
            activity.supportFragmentManager.findFragmentByTag("RecipientFilterBottomSheet").let { it !== old && it?.view != null }
        }
        return activity.supportFragmentManager.findFragmentByTag("RecipientFilterBottomSheet") as RecipientFilterBottomSheet
    }

    private fun row(list: RecyclerView, pos: Int): CheckBox {
        // Waits for the row's view holder, since holders exist only for rows that are laid out.
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(pos) != null }
        return list.findViewHolderForAdapterPosition(pos)!!.itemView as CheckBox
    }

    private fun tap(list: RecyclerView, vararg pos: Int) = pos.forEach { row(list, it).performClick() }

    /** Taps the activity's Filters button. */
    private fun openFilters(activity: Activity) =
        ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as Button).performClick()

    /**
     * single() requires exactly one visible text mentioning downloads, which is the activity's
     * applied-filter summary.
     */
    private fun summary(activity: Activity) = TestSupport.visibleTexts(activity.window.decorView).single { "downloads" in it }

    @Test
    fun conversationDeeplinkFiltersByBatchAndCourse() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The deeplink makes the tutor home start SelectRecipientActivity, and that intent is used
        // to build it here.
        DeeplinkRouter.handleDeeplink(home, DeeplinkModel().apply { screen = "SCREEN_START_CONVERSATION" })
        val activity = Robolectric.buildActivity(SelectRecipientActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val sheet = sheetOf(activity)
        // These are list positions, not ids: batch row 1 and course row 0.
        tap(sheet.batchesRecyclerView, 1)
        tap(sheet.coursesRecyclerView, 0)
        assertEquals("1 batches selected", sheet.batchesSelectedText.text.toString())
        sheet.applyButton.performClick()
        // Apply removes the sheet, and the activity's summary then counts one batch and one
        // course.
        TestSupport.waitUntil { !sheet.isAdded }
        assertEquals("0 recipients, 1 batches, 1 courses, 0 app downloads selected", summary(activity))

        // Filters reopens the sheet with the applied selection.
        openFilters(activity)
        val again = sheetOf(activity, sheet)
        assertEquals(listOf(false, true), (0..1).map { row(again.batchesRecyclerView, it).isChecked })
        // The reopened sheet has row 1 checked, and its selection is keyed by the batch id 502.
        assertEquals(setOf(502), again.selectedBatches.keys)

        // An applied app-download option keeps its locks when the sheet reopens.
        tap(again.appDownloadsRecyclerView, 1)
        again.applyButton.performClick()
        openFilters(activity)
        val third = sheetOf(activity, again)
        // Only batches stay enabled after the second app-download option is applied and the sheet
        // reopened.
        assertEquals(listOf(false, true, false), listOf(third.recipientsEnabled, third.batchesEnabled, third.coursesEnabled))
    }

    @Test
    fun aSheetShownWhileTheScreenIsRecreatedIsReplacedByANewOne() {
        val controller = Robolectric.buildActivity(SelectRecipientActivity::class.java).setup()
        // The sheet from the first instance is passed to sheetOf so the re-created activity's new
        // sheet is picked up.
        val old = sheetOf(controller.get())
        val activity = controller.recreate().get()
        val sheet = sheetOf(activity, old)
        // Only one sheet remains after the wait, and it has all four batches loaded.
        TestSupport.waitUntil { activity.supportFragmentManager.fragments.size == 1 }
        assertEquals(4, sheet.batches.size)
    }

    @Test
    fun sheetLocksClearsAndTakesViewAllResults() {
        val activity = Robolectric.buildActivity(SelectRecipientActivity::class.java).setup().get()
        val sheet = sheetOf(activity)
        val downloads = sheet.appDownloadsRecyclerView
        // Read in the order recipients, batches, courses.
        fun enabled() = listOf(sheet.recipientsEnabled, sheet.batchesEnabled, sheet.coursesEnabled)

        // The first option locks recipients and batches (dropping picked batches), the second courses; both lock all.
        tap(sheet.batchesRecyclerView, 0)
        tap(sheet.coursesRecyclerView, 0)
        // The first download option also drops the batch that was already picked, leaving 0
        // selected.
        tap(downloads, 0)
        assertEquals(listOf(false, false, true), enabled())
        assertEquals("0 batches selected", sheet.batchesSelectedText.text.toString())
        assertFalse(row(sheet.batchesRecyclerView, 0).isChecked)
        // Taps on locked rows leave them unchecked.
        tap(sheet.batchesRecyclerView, 0)
        tap(sheet.recipientsRecyclerView, 0)
        assertFalse(row(sheet.batchesRecyclerView, 0).isChecked || row(sheet.recipientsRecyclerView, 0).isChecked)
        // View all for batches starts nothing while batches are locked.
        sheet.viewAllBatches.performClick()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // With both options picked, all three sections lock and both the course and batch
        // selections are empty.
        tap(downloads, 1)
        assertEquals(listOf(false, false, false), enabled())
        assertTrue(sheet.selectedCourses.isEmpty() && sheet.selectedBatches.isEmpty())
        // Unpicking both options unlocks every section and leaves no download option selected.
        tap(downloads, 0, 1)
        assertEquals(listOf(true, true, true), enabled())
        assertTrue(sheet.selectedAppDownloads.isEmpty())

        // A picked recipient locks app downloads until the last one is unpicked.
        tap(sheet.recipientsRecyclerView, 0, 1)
        // While recipients are picked, a tap on a download row is ignored.
        tap(downloads, 0)
        assertFalse(row(downloads, 0).isChecked)
        assertTrue(sheet.selectedAppDownloads.isEmpty())
        // Unpicking one of two recipients keeps downloads locked. Unpicking the last one unlocks
        // them and restores full alpha.
        tap(sheet.recipientsRecyclerView, 0)
        assertFalse(sheet.isAppDownloadsEnabled)
        tap(sheet.recipientsRecyclerView, 1)
        assertTrue(sheet.isAppDownloadsEnabled)
        assertEquals(1f, sheet.appDownloadsLayout.alpha)

        // Clear resets every section.
        tap(downloads, 1)
        tap(sheet.batchesRecyclerView, 1)
        // Clear unlocks every section and unchecks all rows.
        sheet.clearFilters.performClick()
        assertEquals(listOf(true, true, true), enabled())
        assertFalse(row(downloads, 1).isChecked || row(sheet.batchesRecyclerView, 1).isChecked)
        assertTrue(sheet.selectedAppDownloads.isEmpty() && sheet.selectedBatches.isEmpty())

        // View all: the results come back through the activity; batches move to the top, courses to the end.
        tap(sheet.batchesRecyclerView, 2)
        tap(sheet.coursesRecyclerView, 0)
        // Each View all request carries its type (1 for batches, 2 for courses).
        // ShowAllFiltersActivity is run with that intent, and its result code and data are
        // delivered back through the activity.
        for ((link, type) in listOf(sheet.viewAllBatches to 1, sheet.viewAllCourses to 2)) {
            link.performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(type, request.intent.getIntExtra(RecipientFilterBottomSheet.TYPE_EXTRA_KEY, 0))
            val all = shadowOf(Robolectric.buildActivity(ShowAllFiltersActivity::class.java, request.intent).setup().get())
            shadowOf(activity).receiveResult(request.intent, all.resultCode, all.resultIntent)
        }
        // The picked batch moves to the front: 501, 502, 503, 504 becomes 503, 501, 502, 504. The
        // picked course moves to the end: 1, 2, 3 becomes 2, 3, 1.
        assertEquals(listOf(503, 501, 502, 504), sheet.batches.map { it.id })
        assertEquals(listOf(2, 3, 1), sheet.courses.map { it.id })
        assertEquals("1 batches selected", sheet.batchesSelectedText.text.toString())
        assertEquals("1 courses selected", sheet.coursesSelectedText.text.toString())
        assertTrue(row(sheet.batchesRecyclerView, 0).isChecked)
        sheet.applyButton.performClick()
        assertEquals("0 recipients, 1 batches, 1 courses, 0 app downloads selected", summary(activity))
    }
}
