/*
 * Tests DeeplinkRouter by opening a home screen under Robolectric as a logged-in user, handing it
 * DeeplinkModels built from plain strings, and reading back the next intent the home started. The
 * routes helper parses table rows such as the SCREENS block: the part before the first space is
 * split on '|' into screen and params and passed through go, and the rest is the expected target
 * and extras, which started renders in the same format so the two strings can be compared. Other
 * tests check side effects instead: toasts, the clipboard, the recorded Intercom and Freshchat
 * calls, analytics events, the event bus and dialogs. Every test starts its own server in start
 * and stops it in stop.
 */
package app

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.ImageView
import app.data.analytics.AnalyticsRecorder
import app.deeplink.DeeplinkRouter
import app.events.types.DeeplinkEvent
import app.server.ApiServerStandIn
import app.ui.common.helpers.dialog.DeeplinkImageDialog
import co.alicia.rnbfj.R
import co.classplus.app.data.model.chat.DbParticipant
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import com.freshchat.consumer.sdk.Freshchat
import io.intercom.android.sdk.Intercom
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Every route that opens a screen or app, from a premium tutor's home: "SCREEN|p1|p2|p3 Target KEY=value ..." ('#': not a String). */
private val SCREENS = """
CHAT_DETAILS|5|7|hi ChatWindow PARAM_CONVERSATION_ID=#5 PARAM_DEFAULT_TEXT=hi
SCREEN_START_CONVERSATION SelectRecipient extra_type=start_a_conversation
SCREEN_START_BROADCAST SelectRecipient extra_type=broadcast
SCREEN_CREATE_GROUP_CHAT SelectRecipient extra_type=start_group_chat
SCREEN_STUDENT_GROUPS StudentGroups
COUPON_LIST CouponListing
COUPON_CREATE CouponCreateDiscountType
COUPON_OVERVIEW||C10 CouponDetails PARAM_COUPON_CODE=C10
SCREEN_MARKETING_COLLATERAL Posters
SCREEN_REFER ReferEarn
SCREEN_MATERIAL FreeResources
SCREEN_DOUBTS LoginLanding
SCREEN_CREDIT CreditManagement
SCREEN_RECHARGE SmsRecharge
SCREEN_HOME LoginLanding PARAM_TAB_NAME=SCREEN_HOME
SCREEN_OFFLINE_DOWNLOAD OfflineDownload
SCREEN_REPORTS LoginLanding PARAM_TAB_NAME=SCREEN_REPORTS
SCREEN_BATCHES LoginLanding PARAM_TAB_NAME=SCREEN_BATCHES
SCREEN_STORE|9 LoginLanding PARAM_TAB_NAME=SCREEN_STORE PARAM_TAB_ID=9
SCREEN_CHATS LoginLanding PARAM_TAB_NAME=SCREEN_CHATS
SCREEN_PROFILE UserProfile
SCREEN_BATCHES_ARCHIVE|2 AllBatches PARAM_TYPE=#2
SCREEN_BATCHES_ARCHIVE|x AllBatches PARAM_TYPE=#1
SCREEN_PAYMENTS|due Payments EXTRA_TAB_NAME=due
CREATE_PAYMENT FeeRecord
SCREEN_LINK_STUDENT SearchStudent
SCREEN_APP_DOWNLOADS SignUps
MAKE_ANNOUNCEMENT|sms|t2 CreateMessage param_message_type=sms PARAM_TWO=t2
SCREEN_DYNAMIC|a|b|c DynamicScreen EXTRA_PARAM_ONE=a EXTRA_PARAM_THREE=c
SCREEN_SETTINGS Settings
SCREEN_CATEGORY_LISTING|4 CategoryListing PARAM_CATEGORY_ID=#4
AGORA_NEW|a|b AgoraLiveClasses PARAM_ONE=a PARAM_TWO=b
SCREEN_CONTENT|u|N|D PdfViewer PARAM_DOC_URL=u PARAM_DOC_DESCRIPTION=D
JW_PLAYER_VIDEOS|u|k JWPlayer PARAM_KEY=k PARAM_VIDEO_ORIENTATION=#1
JW_PLAYER_VIDEOS_POTRAIT|u JWPlayer PARAM_URL=u PARAM_VIDEO_ORIENTATION=1
ZOOM_LIVE|z ZoomWebView PARAM_ZOOM_URL=z
PEER_CHALLENGE|p|T PeerChallengeWebView PARAM_URL=p PARAM_TITLE=T
EXO_PLAYER_VIDEOS|v|1 OnlineExoPlayer PARAM_URL=v PARAM_IS_FROM_LIBRARY=#true
BASIC_EXO_PLAYER_VIDEOS|v|N|30 OnlineExoPlayer PARAM_NAME=N PARAM_SAMPLING_DURATION=#30
AGORA_LIVE|12||x GoLive PARAM_SESSION_ID=#12 PARAM_EXTRA_DATA=x PARAM_IS_TUTOR=#true
UTIL_TEST|c CMSWebview PARAM_CMS_URL=c
UTIL_WEBVIEW_V2|w FreeLiveWebView PARAM_URL=w PARAM_IS_TUTOR=#true
UTIL_WEBVIEW|w|1 CommonWebView PARAM_URL=w PARAM_ENABLE_SECURE=#1
UTIL_CONTACTS PickContact
UTIL_SURVEY_MONKEY|s LoginLanding PARAM_SURVEY_HASH=s
SCREEN_CHAMPIONS Counselling
UTIL_BROWSER|https://b.org VIEW https://b.org
UTIL_APP_LINK|https://b.org|com.none VIEW https://b.org
SCREEN_ENQUIRY|8 Enquiries PARAM_ENQUIRY_ID=8
CREATE_ENQUIRY AddEnquiry
COURSE_DETAILS|3|C OnlineBatchDetail PARAM_COURSE_ID=#3 PARAM_COURSE_NAME=C
COURSE_LIVE_CLASSES|3 OnlineBatchDetail PARAM_TAB=Live
COURSE_STUDENTS|3 OnlineBatchDetail PARAM_TAB=Students
COURSE_CONTENT|3 OnlineBatchDetail PARAM_TAB=Content
COURSE_UPDATES|3 OnlineBatchDetail PARAM_TAB=Updates
COURSE_ANNOUNCEMENTS|3 OnlineBatchDetail PARAM_TAB=Announcements
CONTENT_DETAILS|6|3 Content PARAM_FOLDER_ID=#6 PARAM_COURSE_ID=#3 PARAM_AMOUNT=#-1
USER_PROFILE|5|t UserProfile EXTRA_USER_ID=5 EXTRA_TAB_NAME=t
CREATE_NOTIFICATIONS|T|D CreateNotifications PARAM_NOTIFICATION_TITLE_TEXT=T PARAM_NOTIFICATION_DETAIL_TEXT=D
UTIL_GAME_WEBVIEW|g GameZopWebView EXT_GAME_URL=g
UTIL_FULL_SCREEN|f FullScreen PARAM_DEEP_LINK={"screen":"UTIL_FULL_SCREEN","paramOne":"f"}
ASSIGNMENT_DETAILS|1|2|B HomeworkDetail PARAM_HOMEWORK_ID=#1 PARAM_BATCH_ID=#2 PARAM_BATCH_CODE=B
ASSIGNMENT_STATUS|1|2|3 StudentHw PARAM_HW_ID=#1 PARAM_BATCH_ID=#2 PARAM_STUDENT_HW_ID=#3
UTIL_STORE|com.a VIEW market://details?id=com.a
UTIL_LOGIN_REGISTRATION|level_0 LoginBottomSheet
UTIL_BOTTOMSHEET|b BottomSheetBase
UTIL_APP_LAUNCH KSplash
SCREEN_STORE_LISTING|q|1|N CourseListing PARAM_QUERY_PARAM=q PARAM_TAB_CATEGORY_NAME=N
COURSE_LIST|1 CourseListing PARAM_TAB_CATEGORY_ID=1
SCREEN_CATEGORY Category
SCREEN_BATCH_RESOURCES LoginLanding
SCREEN_BATCH_DETAILS|B|tests|x BatchDetails PARAM_BATCH_CODE=B param_open_tab=tests PARAM_THREE=x
CHAT_DETAILS_CREATE|7,Ravi,group,42|9|hi ChatWindow CONVERSATION_SOURCE=group CONVERSATION_SOURCE_ID=#42 PARAM_USER_ID=#9 PARAM_DEFAULT_TEXT=hi
UTIL_EMAIL|help@x.org SENDTO mailto:help@x.org
UTIL_VIDEO|https://youtu.be/abc|YOUTUBE_HTML|1 YTPlayer PARAM_VIDEO_ID=abc PARAM_IS_YOUTUBE_HTML=#true PARAM_THREE_YES=#true
UTIL_VIDEO|https://youtu.be/abc|NORMAL PlayVideo PARAM_VIDEO_ID=abc
UTIL_WHATSAPP|hello|9198 VIEW https://api.whatsapp.com/send?phone=9198&text=hello
BATCH_REQUEST|B42 StudentHome OPEN_BATCH_REQUEST=B42
AGORA_SCHEDULED|1|12 GoLive PARAM_SESSION_ID=#12 PARAM_IS_TUTOR=#true
CREATE_BATCH CreateBatch
"""

/** DeeplinkRouter from the home screens, its targets and DeeplinkImageDialog. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    /**
     * Replaced before each test and stopped after it, so requests and leads never carry over
     * between tests.
     */
    private lateinit var server: ApiServerStandIn

    @Before fun start() {
        server = TestSupport.startServer()
        // Resets the router's hash so a value set by one test cannot leak into the next; the
        // router keeps it outside this instance.
        DeeplinkRouter.setHash("")
    }

    @After fun stop() = server.stop()

    /**
     * Only screen and the three params are set; every other model field keeps its default, which
     * is what the fallback rows rely on.
     */
    private fun dl(screen: String?, p1: String? = null, p2: String? = null, p3: String? = null) =
        DeeplinkModel().apply { this.screen = screen; paramOne = p1; paramTwo = p2; paramThree = p3 }

    private fun <T : Activity> host(mobile: String, cls: Class<T>): T {
        // Logs in before the activity is built, so the home's setup runs with this session.
        TestSupport.loginAs(mobile)
        // The home's own start (push token, org details) is left out of the recorded calls.
        return Robolectric.buildActivity(cls).setup().get()
            .also { listOf(Intercom.calls, Freshchat.calls, AnalyticsRecorder.events).forEach { it.clear() } }
    }

    /**
     * Every caller passes at least the screen, because p[0] throws on an empty array; missing
     * trailing params become null through getOrNull.
     */
    private fun go(host: Activity, vararg p: String?) =
        DeeplinkRouter.handleDeeplink(host, dl(p[0], p.getOrNull(1), p.getOrNull(2), p.getOrNull(3)))

    /** The next started screen (declared) or action and data, with the given extras. */
    private fun started(host: Activity, vararg keys: String): String {
        // nextStartedActivity removes the intent from the queue, so each call consumes one start,
        // and "nothing" stands for an empty queue.
        val i = shadowOf(host).nextStartedActivity ?: return "nothing"
        // An explicit target must resolve through the package manager, so a row fails if the
        // activity is not declared.
        i.component?.let { assertNotNull("$it declared", host.packageManager.resolveActivity(i, 0)) }
        val head = i.component?.className?.substringAfterLast('.')?.removeSuffix("Activity")
            ?: "${i.action?.substringAfterLast('.')} ${i.data}"
        // `it is String?` also matches null, so strings and missing extras print as they are, for
        // example "PARAM_COURSE_NAME=C" or "PARAM_TYPE=null". Any other type is prefixed with '#',
        // so an Int 5 prints as "PARAM_CONVERSATION_ID=#5".
        return (listOf(head) + keys.map { k -> i.extras?.get(k).let { "$k=" + if (it is String?) it else "#$it" } }).joinToString(" ")
    }

    /**
     * Blank lines are dropped and rows are trimmed, so tables can be indented and can start or end
     * with a newline.
     */
    private fun routes(host: Activity, table: String) = table.lines().filter { it.isNotBlank() }.forEach { row ->
        val (input, want) = row.trim().split(" ", limit = 2)
        // Empty segments become null, so "COUPON_OVERVIEW||C10" gives screen COUPON_OVERVIEW, p1
        // null and p2 "C10".
        go(host, *input.split("|").map { it.ifEmpty { null } }.toTypedArray())
        val keys = want.split(" ").filter { Regex("^\\w+=").containsMatchIn(it) }.map { it.substringBefore('=') }
        // The row is the failure message. Extras that are not named are never checked, and the
        // named ones must appear in the same order.
        assertEquals(row, want, started(host, *keys.toTypedArray()))
    }

    @Test
    fun everyRouteOpensItsTargetWithItsExtras() = routes(host(TestSupport.PREMIUM_TUTOR, HomeActivity::class.java), SCREENS)

    @Test
    fun actionBranchesDoTheirWork() {
        val home = host(TestSupport.PREMIUM_TUTOR, HomeActivity::class.java)
        val events = ArrayList<Any>()
        // Records every event-bus event during the test, so the DeeplinkEvent check further down
        // can find the exact model.
        val sub = TestSupport.app().getEventBus().toObservable().subscribe { events.add(it) }
        // UTIL_COPY puts paramOne on the clipboard and shows a toast.
        go(home, "UTIL_COPY", "code-42")
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
        assertEquals("code-42", home.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // These three calls together make the two Freshchat FAQ calls and the Intercom "messenger"
        // call asserted below. With paramThree set, the composer opens prefilled with it, and
        // SCREEN_HELP_CHAT opens it empty.
        listOf("SCREEN_FAQ", "SCREEN_HOW", "SCREEN_HELP").forEach { go(home, it) }
        go(home, "SCREEN_HELP", null, "Hi")
        go(home, "SCREEN_HELP_CHAT")
        assertEquals(List(2) { "faqs:[faqandroid]:FAQ:CATEGORY" }, Freshchat.calls)
        assertEquals(listOf("messenger", "composer:Hi", "composer:"), Intercom.calls)

        // EXECUTE_QUERY works asynchronously: its "Done" toast comes first, then the feature flag
        // can be read from the data manager.
        go(home, "EXECUTE_QUERY", "FEATURE_X", "1")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Done" }
        assertTrue(TestSupport.dataManager().isFeatureEnabled("FEATURE_X"))
        // CREATE_LEAD posts exactly one lead to the server.
        go(home, "CREATE_LEAD")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Request received" }
        assertEquals(1, server.leads().size)
        // A start time one hour ahead (now + 3,600,000 ms) only shows paramThree as a toast and
        // starts nothing. In SCREENS the time "1" opens GoLive instead.
        go(home, "AGORA_SCHEDULED", "${System.currentTimeMillis() + 3_600_000}", "12", "Starts soon")
        assertEquals("Starts soon", ShadowToast.getTextOfLatestToast())
        assertEquals("nothing", started(home))

        val model = dl("SCREEN_SETTINGS").apply { paramUxcam = "uxcam-settings" }
        DeeplinkRouter.handleDeeplink(home, model)
        // === checks that the bus carries the very model instance that was handled.
        assertTrue(events.any { it is DeeplinkEvent && it.deeplinkModel === model })
        assertTrue("uxcam-settings" in AnalyticsRecorder.events)
        // Disposed by hand; the subscription is not tied to any lifecycle.
        sub.dispose()
    }

    @Test
    fun createBatchWithoutActivePremiumOffersThePlanOrRefuses() {
        val home = host(TestSupport.PREMIUM_TUTOR, HomeActivity::class.java)
        // A premium tutor whose premium status is 0 is offered the upgrade fragment. A free tutor
        // gets the faculty_access_error toast, and no screen starts in either case.
        TestSupport.dataManager().setPremiumStatus(0)
        go(home, "CREATE_BATCH")
        TestSupport.waitUntil { home.supportFragmentManager.findFragmentByTag(UpgradeProTutorFragment.TAG) != null }
        TestSupport.loginAs(TestSupport.FREE_TUTOR)
        go(home, "CREATE_BATCH")
        assertEquals(home.getString(R.string.faculty_access_error), ShadowToast.getTextOfLatestToast())
        assertEquals("nothing", started(home))
    }

    @Test
    fun imageDialogRoutesItsPackedDeeplinkAndCloses() {
        val home = host(TestSupport.PREMIUM_TUTOR, HomeActivity::class.java)
        // The image URL goes in as paramOne and is set as the image's contentDescription. paramTwo
        // packs a whole deeplink as "screen,p1,p2,p3", which the dialog routes when its image is
        // tapped.
        fun tap(packed: String, view: Int = R.id.iv_dialog): String {
            go(home, "UTIL_SMALL_SCREEN", "https://x.org/i.png", packed)
            val dialog = ShadowDialog.getLatestDialog() as DeeplinkImageDialog
            assertEquals("https://x.org/i.png", dialog.findViewById<ImageView>(R.id.iv_dialog).contentDescription)
            dialog.findViewById<ImageView>(view).performClick()
            assertFalse(dialog.isShowing)
            // Removing " KEY=null" drops the extras that this target does not set, so each
            // expectation lists only the extras that are present.
            return started(home, "PARAM_TYPE", "PARAM_BATCH_CODE", "param_open_tab").replace(Regex(" \\w+=null"), "")
        }
        assertEquals("Settings", tap("SCREEN_SETTINGS"))
        assertEquals("AllBatches PARAM_TYPE=#2", tap("SCREEN_BATCHES_ARCHIVE,2"))
        assertEquals("BatchDetails PARAM_BATCH_CODE=B7 param_open_tab=tests", tap("SCREEN_BATCH_DETAILS,B7,tests"))
        assertEquals("VIEW https://api.whatsapp.com/send?phone=91980&text=hello", tap("UTIL_WHATSAPP,hello,91980"))
        // A packed link with three extra fields on SCREEN_SETTINGS lands on LoginLanding rather
        // than Settings.
        assertEquals("LoginLanding", tap("SCREEN_SETTINGS,a,b,c"))
        // Tapping the close view dismisses the dialog without routing.
        assertEquals("nothing", tap("SCREEN_SETTINGS", R.id.iv_close))
        // Built directly, not through the router. Tapping the image here makes only the asserted
        // Intercom composer call and starts no screen.
        DeeplinkImageDialog(home, dl("SCREEN_HELP_CHAT", "i", "SCREEN_SETTINGS")).show()
        ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_dialog).performClick()
        assertEquals(listOf("composer:I would like to get marketing dashboard ?"), Intercom.calls)
        assertEquals("nothing", started(home))
    }

    @Test
    fun hashSubstitutionFallbacksAndPhone() {
        val home = host(TestSupport.PREMIUM_TUTOR, HomeActivity::class.java)
        // Before setHash, "{hash}" passes through unchanged.
        routes(home, "UTIL_WEBVIEW|q/{hash} CommonWebView PARAM_URL=q/{hash}")
        DeeplinkRouter.setHash("h42")
        // Each name here, given without params, should fall back to LoginLanding. replace turns "A
        // B" into "A LoginLanding\nB", and the appended " LoginLanding" completes the last row.
        val fallbacks = "COUPON_OVERVIEW SCREEN_CATEGORY_LISTING SCREEN_CONTENT ZOOM_LIVE PEER_CHALLENGE BASIC_EXO_PLAYER_VIDEOS " +
            "UTIL_WEBVIEW_V2 UTIL_WEBVIEW UTIL_BROWSER UTIL_APP_LINK UTIL_PHONE USER_PROFILE UTIL_GAME_WEBVIEW " +
            "ASSIGNMENT_STATUS UTIL_BOTTOMSHEET CHAT_DETAILS_CREATE UTIL_VIDEO NO_SUCH_SCREEN"
        // After setHash("h42"), "{hash}" inside paramOne becomes "h42". Too few params
        // (ASSIGNMENT_DETAILS with two, or a CHAT_DETAILS_CREATE value with three comma fields)
        // fall back to LoginLanding, and SCREEN_BATCH_DETAILS without params starts nothing.
        routes(home, """
            UTIL_WEBVIEW|q/{hash} CommonWebView PARAM_URL=q/h42
            ZOOM_LIVE|z/{hash} ZoomWebView PARAM_ZOOM_URL=z/h42
            PEER_CHALLENGE|p/{hash} PeerChallengeWebView PARAM_URL=p/h42
            UTIL_BROWSER|https://b.org/{hash} VIEW https://b.org/h42
            ASSIGNMENT_DETAILS|1|2 LoginLanding
            CHAT_DETAILS_CREATE|7,Ravi,group LoginLanding
            SCREEN_BATCH_DETAILS nothing
            UTIL_PHONE|98000 LoginLanding
        """ + fallbacks.replace(" ", " LoginLanding\n") + " LoginLanding")
        // With paramThree OPEN_ONHOLD_MODAL, two intents are queued: the VIEW intent first, then
        // one carrying the model under DEEPLINK_MODEL with paramOne already substituted.
        go(home, "UTIL_APP_LINK", "https://b.org/{hash}", null, "OPEN_ONHOLD_MODAL")
        assertEquals("VIEW https://b.org/h42", started(home))
        val modal = shadowOf(home).nextStartedActivity.getParcelableExtra<DeeplinkModel>("DEEPLINK_MODEL")!!
        assertEquals("https://b.org/h42", modal.paramOne)

        val dialer = ComponentName("com.dialer", "com.dialer.Dial")
        // Until an activity handles ACTION_DIAL for tel: URIs, UTIL_PHONE falls back to
        // LoginLanding (see above). Once one is registered, it starts a DIAL intent.
        shadowOf(home.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(home.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        routes(home, "UTIL_PHONE|98000 DIAL tel:98000")
    }

    @Test
    fun studentAndParentRoutesAndSupportTags() {
        val student = host(TestSupport.STUDENT, StudentHomeActivity::class.java)
        // The same screens reach student targets, and PARAM_IS_TUTOR is false here.
        // SCREEN_CREATE_GROUP_CHAT also records the group-chat analytics event checked next.
        routes(student, """
            SCREEN_BATCH_DETAILS|B1|tests StudentBatchDetails PARAM_BATCH_CODE=B1 param_open_tab=tests
            ASSIGNMENT_STATUS|1|2|3 StudentHomeworkDetail PARAM_HOMEWORK_ID=#1 PARAM_BATCH_ID=#2
            AGORA_LIVE|12 GoLive PARAM_IS_TUTOR=#false
            UTIL_WEBVIEW_V2|w FreeLiveWebView PARAM_IS_TUTOR=#false
            SCREEN_CREATE_GROUP_CHAT SelectRecipient
        """)
        assertTrue("Chat open {type=student_group_chat}" in AnalyticsRecorder.events)
        // BATCH_REQUEST without a batch code shows a dialog instead of starting a screen.
        go(student, "BATCH_REQUEST")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        go(student, "CHAT_DETAILS_CREATE", "7,Ravi,group,42")
        // The first two comma fields of paramOne become the participant's userId and name.
        val who = shadowOf(student).nextStartedActivity.getParcelableExtra<DbParticipant>("Participant_Parcel")!!
        assertEquals("7 Ravi", "${who.userId} ${who.name}")

        listOf("SCREEN_FAQ", "SCREEN_HELP_CHAT", "SCREEN_HELP").forEach { go(student, it) }
        // After switching accounts, SCREEN_HOW uses the last FAQ tag in the list. For the student,
        // both help entries open the support conversations, and Intercom is never called.
        TestSupport.loginAs("9876543213")
        go(student, "SCREEN_HOW")
        assertEquals(listOf("faqs:[faqandroidstudent]:FAQ:CATEGORY", "conversations:[support]:Tutor App",
            "conversations:[support]:Tutor App", "faqs:[faqandroidparent]:FAQ:CATEGORY"), Freshchat.calls)
        assertTrue(Intercom.calls.isEmpty())
    }
}
