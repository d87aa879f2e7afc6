/*
 * Covers the poster flow for a logged-in premium tutor. This includes the list opened through
 * DeeplinkRouter, the editor, its edit and share sheets, the coach-mark popup and the permissions
 * dialog. @Before starts the server and logs in for each test, and @After stops it. Posters are
 * read from the server with the stored access token, and the editor helpers open them by index in
 * that order. After each interaction, idle() runs the queued main-looper work, so fragment
 * commits, dismissals and popups have settled before assertions. Buttons are found by their text,
 * by walking the whole view tree.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.TestSupport.visibleTexts
import app.data.analytics.AnalyticsRecorder
import app.deeplink.DeeplinkRouter
import app.poster.share.DownloadAndShareBottomSheet
import app.poster.share.EditPosterSheet
import app.server.ApiServerStandIn
import app.ui.common.helpers.dialog.PermissionsDialog
import co.alicia.rnbfj.R
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.tutor.grow.EditPosterActivity
import co.classplus.app.ui.tutor.grow.PostersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Posters: list, editor, edit sheet, share sheet, coach mark and the permissions dialog. */
@RunWith(RobolectricTestRunner::class)
class PostersTest {
    /**
     * Assigned in start() before each test and read by stop().
     */
    private lateinit var server: ApiServerStandIn

    @Before
    fun start() {
        server = TestSupport.startServer()
        TestSupport.loginAs(TestSupport.PREMIUM_TUTOR)
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs every task queued on the main looper, including fragment transactions and posted UI
     * work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Blocks on the first emission of getPosters, called with the stored access token.
     */
    private fun posters() = TestSupport.dataManager().let { it.getApi().getPosters(it.accessToken).blockingFirst().getData() }

    private fun editor(intent: Intent): EditPosterActivity =
        Robolectric.buildActivity(EditPosterActivity::class.java, intent).setup().get().also { idle() }

    private fun editor(index: Int) = editor(EditPosterActivity.createIntent(TestSupport.app(), posters()[index]))

    /**
     * Flattens the tree depth-first, each parent before its children. Any view that is not a
     * ViewGroup contributes only itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun button(activity: EditPosterActivity, text: String) {
        // single() requires exactly one Button with this text in the whole window, so a duplicate
        // label fails the test here.
        views(activity.window.decorView).single { it is Button && it.text == text }.performClick()
        idle()
    }

    private fun sheet(activity: EditPosterActivity): View {
        button(activity, "Edit")
        // If no sheet carries this tag, the cast fails and the test stops here.
        return (activity.supportFragmentManager.findFragmentByTag("EditPosterSheet") as EditPosterSheet).requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun postersListShowsServerPostersAndTapOpensTheEditor() {
        // Builds the intent the router makes for this screen; `!!` fails the test if the router
        // returns null.
        val intent = DeeplinkRouter.buildIntent(TestSupport.app(), DeeplinkModel().apply { screen = "SCREEN_MARKETING_COLLATERAL" })!!
        val list = Robolectric.buildActivity(PostersActivity::class.java, intent).setup().get()
        val recycler = views(list.window.decorView).filterIsInstance<RecyclerView>().single()
        // The test waits for both the adapter count and the laid-out children, because
        // findViewHolderForAdapterPosition finds only rows that have been laid out.
        TestSupport.waitUntil { recycler.adapter!!.itemCount == 3 && recycler.childCount == 3 }
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_poster).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(EditPosterActivity::class.java.name, next.component?.className)
        // The tap on position 1 records an analytics event carrying POSTER_ID=2.
        assertTrue(AnalyticsRecorder.events.last().contains("POSTER_ID=2"))
        assertTrue(visibleTexts(editor(next).window.decorView).containsAll(listOf("Our toppers", "98% in board exams")))
    }

    @Test
    fun editedTextsAreSavedTrimmedAndShown() {
        // a sheet open while the screen is re-created closes; the new screen edits as before
        val controller = Robolectric.buildActivity(EditPosterActivity::class.java,
            EditPosterActivity.createIntent(TestSupport.app(), posters()[0])).setup()
        // A sheet is opened, then the activity is re-created. The new instance must hold no
        // restored sheet and must open a working one again.
        sheet(controller.get())
        val activity = controller.recreate().get().also { idle() }
        assertNull(activity.supportFragmentManager.findFragmentByTag("EditPosterSheet"))
        val view = sheet(activity)
        // The padded inputs are shown trimmed after saving, and the saved heading replaces the
        // poster's original heading.
        view.findViewById<EditText>(R.id.enter_heading).setText("  Admissions closing  ")
        view.findViewById<EditText>(R.id.enter_org).setText(" Star Classes ")
        view.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("EditPosterSheet"))
        val texts = visibleTexts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf("Admissions closing", "Star Classes", "+9876543210")))
        assertFalse(texts.contains("Admissions open"))
    }

    @Test
    fun eachShareButtonReachesTheHost() {
        val activity = editor(0)
        // Each call opens a fresh share sheet, taps one option and checks that the sheet is gone.
        // It returns the intent that was started, or null if nothing started.
        fun share(id: Int): Intent? {
            button(activity, "Share")
            val sheet = activity.supportFragmentManager.findFragmentByTag("DownloadAndShareBottomSheet") as DownloadAndShareBottomSheet
            sheet.requireView().findViewById<View>(id).performClick()
            idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag("DownloadAndShareBottomSheet"))
            return shadowOf(activity).nextStartedActivity
        }
        // Each target-app share is an intent bound to that app's package. The text starts with the
        // poster heading and a newline.
        val whatsApp = share(R.id.whatsApp)!!
        assertEquals("com.whatsapp", whatsApp.`package`)
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Admissions open\n"))
        assertEquals("com.facebook.katana", share(R.id.facebook)!!.`package`)
        assertEquals(Intent.ACTION_CHOOSER, share(R.id.more_option)!!.action)
        // Download starts no intent; it shows the permissions dialog instead.
        assertNull(share(R.id.download))
        assertTrue(ShadowDialog.getLatestDialog() is PermissionsDialog)
        assertNull(share(R.id.close_button))
    }

    @Test
    fun coachMarkShowsUntilItsCtaIsTapped() {
        val app = shadowOf(TestSupport.app())
        editor(0)
        // Opening the first editor shows the coach mark as a popup window.
        val tooltip = app.latestPopupWindow
        assertTrue(tooltip.isShowing)
        assertEquals(listOf("Tap here to edit the poster", "Got it"), visibleTexts(tooltip.contentView))
        tooltip.contentView.findViewById<View>(R.id.got_it).performClick()
        assertFalse(tooltip.isShowing)
        // Got it dismisses the popup and stores step 1. A second editor then shows no new popup,
        // so the latest popup is still the same instance.
        assertEquals(1, TestSupport.dataManager().coachMarkStep)
        editor(1)
        assertSame(tooltip, app.latestPopupWindow)
    }

    @Test
    fun permissionsDialogListsRowsAndReportsAcceptAndDismiss() {
        val activity = editor(0)
        // The download handler is called directly, skipping the share sheet.
        activity.onDownloadClicked()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as PermissionsDialog
        assertEquals(listOf("Allow storage access", "Storage", "To save the poster on your device", "Allow", "Not now"),
            visibleTexts(dialog.window!!.decorView))
        // Accepting closes the dialog and saves the poster, which is reported by a toast.
        dialog.findViewById<View>(R.id.btn_accept).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Poster saved to "))

        val calls = ArrayList<String>()
        // With null rows the list is empty, and dismiss calls only onDismiss on the listener.
        val bare = PermissionsDialog(activity, "Bare", null, object : PermissionsDialog.Listener {
            override fun onDismiss() { calls += "dismiss" }
            override fun onAccept() { calls += "accept" }
        })
        bare.show()
        assertEquals(0, bare.findViewById<RecyclerView>(R.id.rv_permission).adapter!!.itemCount)
        bare.findViewById<View>(R.id.tv_dismiss).performClick()
        assertFalse(bare.isShowing)
        assertEquals(listOf("dismiss"), calls)
    }

    @Test
    fun sheetHidesNonEditableFieldsCountsAndLimitsTexts() {
        // Poster 3: heading, text1, tip1 and phone are editable.
        val activity = editor(2)
        val view = sheet(activity)
        val gone = listOf(R.id.title2Layout, R.id.tvText2, R.id.title3Layout, R.id.tips2Layout, R.id.tipText4, R.id.orgLayout)
        assertTrue(gone.all { view.findViewById<View>(it).visibility == View.GONE })
        assertTrue(listOf(R.id.headingLayout, R.id.tips1Layout, R.id.whatsAppLayout).all { view.findViewById<View>(it).visibility == View.VISIBLE })
        // Each counter reads current length over limit for the filled field.
        assertEquals(listOf("15/40", "18/50", "14/50", "11/23"),
            listOf(R.id.tvHeadingCharCount, R.id.tvText1, R.id.tipText1, R.id.tvWhatsAppNo).map { view.text(it) })
        // the hidden org name holds the org's name, which a save hands to the host
        assertEquals("Bright Tutorials", view.text(R.id.enter_org))

        // Field-to-counter pairs, kept in this order for the expected list below.
        val limits = mapOf(R.id.enter_heading to R.id.tvHeadingCharCount, R.id.enter_title1 to R.id.tvText1,
            R.id.enter_tip1 to R.id.tipText1, R.id.enter_org to R.id.tvOrgName, R.id.enter_whatsapp to R.id.tvWhatsAppNo)
        // Sixty characters are cut to each field's limit; for example, the heading shows 40/40 and
        // the org name 35/35.
        assertEquals(listOf("40/40", "50/50", "50/50", "35/35", "23/23"), limits.map { (field, counter) ->
            view.findViewById<EditText>(field).setText("x".repeat(60))
            view.text(counter)
        })
        // The counter counts the spaces, so " 9000000000 " is 12 characters. The saved value is
        // shown trimmed.
        view.findViewById<EditText>(R.id.enter_whatsapp).setText(" 9000000000 ")
        assertEquals("12/23", view.text(R.id.tvWhatsAppNo))

        // Saving keeps the text2 and org name that the poster does not let the user edit.
        view.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // The hidden fields keep the poster's own values through the save.
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("x".repeat(40), "9000000000", "Open to all classes", "Bright Tutorials")))
    }
}
