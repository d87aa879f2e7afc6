/*
 * Exercises login and session handling from the launcher, the login sheet, the login prompt and
 * the country picker, driving real views under Robolectric. The OTP screen itself is never run:
 * its result is faked with a token fetched directly from the server's verifyOtp and delivered
 * through receiveResult. Each test then checks which home activity was started and what the base
 * view model reports about the stored session. Helpers start activities through setup(), and tests
 * consume started intents one at a time. waitUntil polls for work that finishes asynchronously,
 * such as fragment attachment or finishing after login.
 */
package app

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.text.InputType
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.TestSupport.STUDENT
import app.TestSupport.waitUntil
import app.login.signup.LoginSignupFragment
import app.ui.signup.sheets.CountryPickerBottomSheet
import co.alicia.rnbfj.R
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.base.BottomSheetBaseActivity
import co.classplus.app.ui.common.loginV2.LoginBottomSheetActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.otp.OtpActivity
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Login and session (login form, login prompt, country picker, BaseViewModel's session work), from the launcher with the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = TestSupport.startServer()
    /**
     * This is a getter, not a stored value, so each read calls TestSupport.baseViewModel() again
     * and sees the session as stored at that moment.
     */
    private val vm get() = TestSupport.baseViewModel()

    @After
    fun stop() = server.stop()

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * nextStartedActivity removes the intent it returns, so a later call gives the following one.
     * Null here means the activity started nothing since the last check.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Goes from the splash to the landing screen by feeding the splash's started intent into the
     * landing activity.
     */
    private fun landing() = start(LoginLandingActivity::class.java, shadowOf(start(KSplashActivity::class.java)).nextStartedActivity)

    /** The login sheet that the landing's Continue opens (or [intent] starts), once its form shows. */
    private fun sheet(intent: Intent? = null): Pair<LoginBottomSheetActivity, LoginSignupFragment> {
        // With no intent given, this taps the landing's Continue button and takes the intent that
        // tap starts.
        val next = intent ?: landing().run { findViewById<View>(R.id.btn_continue).performClick(); shadowOf(this).nextStartedActivity }
        assertEquals(LoginBottomSheetActivity::class.java.name, next.component?.className)
        val activity = start(LoginBottomSheetActivity::class.java, next)
        // This is kept as a lambda so the fragment manager is queried again on each call; the form
        // fragment may not be attached yet right after setup().
        val form = { activity.supportFragmentManager.fragments.filterIsInstance<LoginSignupFragment>().firstOrNull() }
        // The `!!` on the return relies on this wait having seen the form visible.
        waitUntil { form()?.isVisible == true }
        return activity to form()!!
    }

    /** The OTP screen's result for [mobile], as the server's OTP check gives it. */
    private fun otpResult(mobile: String, sessionId: Long? = null): Intent {
        // Calls the API directly with a fixed OTP and blocks for the first emission. The reply's
        // otpToken and sessionId are packed into the same extras the OTP screen hands back.
        val otp = TestSupport.dataManager().getApi().verifyOtp(JsonObject().apply {
            addProperty("mobile", mobile); addProperty("otp", "1234") }).blockingFirst().getData()
        // A caller-supplied sessionId replaces the server's one, which lets a test send 0.
        return Intent().putExtra("param_otp_token", otp.get("otpToken").asString)
            .putExtra("param_session_id", sessionId ?: otp.get("sessionId").asLong)
    }

    /**
     * single() throws unless the text holds exactly one ClickableSpan. The span's onClick is
     * called directly with the view.
     */
    private fun clickSpan(view: TextView) =
        (view.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(view) }

    @Test
    fun mobileLoginFromTheLauncherSavesATutorSession() {
        val (activity, form) = sheet()
        form.getBinding().etMobile.setText(TestSupport.PREMIUM_TUTOR)
        form.getBinding().btnSubmit.performClick()
        // The submit must have queued the OTP screen; its result is then delivered as if the user
        // verified.
        val otp = shadowOf(activity).nextStartedActivity
        assertEquals(OtpActivity::class.java.name, otp.component?.className)
        shadowOf(activity).receiveResult(otp, Activity.RESULT_OK, otpResult(TestSupport.PREMIUM_TUTOR))
        waitUntil { activity.isFinishing }
        // The login sheet finishes itself and starts the tutor home.
        assertEquals(HomeActivity::class.java.name, started(activity))
        assertTrue(vm.isSessionValid() && vm.isTutor() && vm.isPremium())
        assertEquals("+9876543210", vm.getUserModel().mobile)
        // A fresh splash now routes straight to the tutor home, which shows the session was
        // persisted and not just kept in memory.
        assertEquals(HomeActivity::class.java.name, started(start(KSplashActivity::class.java)))
    }

    @Test
    fun formChecksOfflineInvalidNumberEmailToggleAndTerms() {
        val (activity, form) = sheet()
        val b = form.getBinding()
        val network = activity.getSystemService(ConnectivityManager::class.java)
        val online = network.activeNetworkInfo
        // Clearing the active network takes the offline branch. The saved info is restored below
        // so later submits reach validation.
        shadowOf(network).setActiveNetworkInfo(null)
        b.etMobile.setText(TestSupport.PREMIUM_TUTOR)
        b.btnSubmit.performClick()
        // When offline, only a toast appears: the inline error stays hidden and no screen starts.
        assertEquals(activity.getString(R.string.no_internet_error_on_login_page), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, b.tvErrorInfo.visibility)
        assertNull(started(activity))
        shadowOf(network).setActiveNetworkInfo(online)

        // A five-digit number fails the mobile check with the inline error.
        b.etMobile.setText("98765")
        b.btnSubmit.performClick()
        assertEquals(View.VISIBLE, b.tvErrorInfo.visibility)
        assertEquals(activity.getString(R.string.invalid_mobile_info), b.tvErrorInfo.text.toString())
        assertNull(started(activity))

        // The span switches the field to email mode, which hides the error and the country code
        // and changes the input type.
        clickSpan(b.tvEnterNumberEmail)
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.tvErrorInfo.visibility, b.tvCcInitial.visibility))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, b.etMobile.inputType)
        // An address with no dot after the @ gets the email error. A full address starts the next
        // screen with PARAM_LOGIN_TYPE 1.
        b.etMobile.setText("asha@example")
        b.btnSubmit.performClick()
        assertEquals(activity.getString(R.string.invalid_error_info), b.tvErrorInfo.text.toString())
        b.etMobile.setText("asha@example.com")
        b.btnSubmit.performClick()
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("PARAM_LOGIN_TYPE", -1))

        // Switching back restores the country code and empties the field.
        clickSpan(b.tvEnterNumberEmail)
        assertEquals(View.VISIBLE, b.tvCcInitial.visibility)
        assertEquals("", b.etMobile.text.toString())
        clickSpan(b.tvTermsConditions)
        assertEquals("https://app.example/termsOfUse.html", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun loginMobileKeptAtLogoutFillsAndSubmitsTheForm_differentUserGetsItEmpty() {
        val differentUser = { landing: LoginLandingActivity -> landing.findViewById<TextView>(R.id.tv_login_as_different_user) }
        val first = landing()
        // A landing screen with no earlier login shows an empty mobile field and hides the
        // different-user link.
        assertEquals(listOf("", View.GONE), listOf(first.findViewById<TextView>(R.id.et_mobile).text.toString(), differentUser(first).visibility))

        val (login, form) = sheet()
        form.getBinding().etMobile.setText(TestSupport.PREMIUM_TUTOR)
        form.getBinding().btnSubmit.performClick()
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity, Activity.RESULT_OK, otpResult(TestSupport.PREMIUM_TUTOR))
        waitUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(login))
        // After logout(false), the next landing screen shows the mobile that logged in and the
        // different-user link.
        vm.logout(false)

        val landing = landing()
        assertEquals(TestSupport.PREMIUM_TUTOR, landing.findViewById<TextView>(R.id.et_mobile).text.toString())
        assertEquals(View.VISIBLE, differentUser(landing).visibility)
        // A sheet opened while a mobile is kept submits by itself, so the test waits for the OTP
        // intent instead of tapping submit.
        val (again, _) = sheet()
        waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        val otp = shadowOf(again).nextStartedActivity
        assertEquals(OtpActivity::class.java.name, otp.component?.className)
        assertEquals(TestSupport.PREMIUM_TUTOR, otp.getStringExtra("param_mobile_number_or_email"))
        shadowOf(again).receiveResult(otp, Activity.RESULT_OK, otpResult(TestSupport.PREMIUM_TUTOR))
        waitUntil { again.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(again))
        assertTrue(vm.isSessionValid() && vm.isTutor())

        // The different-user link opens a sheet with an empty field that starts nothing by itself.
        differentUser(landing).performClick()
        val (other, empty) = sheet(shadowOf(landing).nextStartedActivity)
        assertEquals("", empty.getBinding().etMobile.text.toString())
        assertNull(started(other))

        // A DEEPLINK_MODEL extra, even a blank one, switches the sheet's heading to the sign-up
        // wording.
        val guest = sheet(Intent(other, LoginBottomSheetActivity::class.java).putExtra("DEEPLINK_MODEL", DeeplinkModel())).second
        waitUntil { guest.getBinding().tvLoginHeading.text == "Sign up to unlock" }
    }

    private fun prompt(deeplink: DeeplinkModel = DeeplinkModel()): Pair<BottomSheetBaseActivity, View> {
        // The prompt reads its subtitle from the DEEPLINK_MODEL extra. The helper waits until the
        // first hosted fragment has a view and returns that view.
        val activity = start(BottomSheetBaseActivity::class.java, Intent().putExtra("DEEPLINK_MODEL", deeplink))
        waitUntil { activity.supportFragmentManager.fragments.firstOrNull()?.view != null }
        return activity to activity.supportFragmentManager.fragments.first().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text

    @Test
    fun loginPromptSheetVerifiesTheNumberAndLogsIn() {
        // paramTwo becomes the first subtitle.
        val (activity, sheet) = prompt(DeeplinkModel().apply { paramTwo = "Log in to join the batch" })
        assertEquals("Log in to join the batch", sheet.text(R.id.tv_subtitle1).toString())
        assertEquals("Learn with 100% data privacy", sheet.text(R.id.tv_subtitle2).toString())
        sheet.findViewById<TextView>(R.id.et_mobile).text = STUDENT
        sheet.findViewById<View>(R.id.bt_done).performClick()
        val otp = shadowOf(activity).nextStartedActivity
        assertEquals(STUDENT, otp.getStringExtra("param_mobile_number_or_email"))
        shadowOf(activity).receiveResult(otp, Activity.RESULT_OK, otpResult(STUDENT))
        waitUntil { activity.isFinishing }
        assertEquals(StudentHomeActivity::class.java.name, started(activity))
        // The student number routes to the student home with a valid student id stored.
        assertTrue(vm.isSessionValid() && vm.isStudent() && vm.hasValidStudentId())
    }

    @Test
    fun loginPromptRulesStudentCountBadNumberZeroSessionAndClose() {
        // With a free tutor logged in, the prompt shows the guest wording and the student-count
        // subtitle.
        TestSupport.loginAs(TestSupport.FREE_TUTOR)
        val (activity, sheet) = prompt()
        assertTrue(sheet.text(R.id.tv_subtitle1).startsWith("You are currently viewing as a guest."))
        assertEquals("Trusted by 5k students", sheet.text(R.id.tv_subtitle2).toString())

        val mobile = sheet.findViewById<TextView>(R.id.et_mobile)
        fun submit() = sheet.findViewById<View>(R.id.bt_done).performClick().let { shadowOf(activity).nextStartedActivity }
        // A number containing a letter gives a toast and starts nothing.
        mobile.text = "98765x3210"
        assertNull(submit())
        assertEquals("Check entered number!", ShadowToast.getTextOfLatestToast())
        mobile.text = STUDENT
        // A cancelled OTP result starts nothing and keeps the sheet open.
        shadowOf(activity).receiveResult(submit(), Activity.RESULT_CANCELED, null)
        assertNull(started(activity))
        // An OK result carrying session id 0 starts OtpActivity again instead of logging in, and
        // the activity stays open.
        shadowOf(activity).receiveResult(submit(), Activity.RESULT_OK, otpResult(STUDENT, sessionId = 0))
        assertEquals(OtpActivity::class.java.name, started(activity))
        assertFalse(activity.isFinishing)
        sheet.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countryPickerFallsBackToIndiaSearchesAndPicks() {
        // Tapping the country code shows the picker as a dialog.
        val code = landing().findViewById<TextView>(R.id.tv_cc_initial)
        code.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is CountryPickerBottomSheet }
        val picker = ShadowDialog.getLatestDialog()
        // With no country chosen, the current-country row shows India (+91).
        assertTrue(picker.findViewById<TextView>(R.id.tv_country_name).text.endsWith("   India (+91)"))
        val current = picker.findViewById<View>(R.id.ll_current_country)
        val search = picker.findViewById<SearchView>(R.id.search_view)
        // Opening search hides the current-country row, and iconifying the SearchView shows it
        // again.
        picker.findViewById<View>(R.id.tv_search).performClick()
        assertEquals(View.GONE, current.visibility)
        search.isIconified = true
        assertEquals(View.VISIBLE, current.visibility)
        search.setQuery("king", false)
        val list = picker.findViewById<RecyclerView>(R.id.rv_country)
        assertEquals(1, list.adapter!!.itemCount)
        // The list has no laid-out children until it is measured and laid out. A raw height spec
        // of 0 is UNSPECIFIED mode.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 720, 900)
        // Picking the one match closes the dialog and writes its code into the landing's field.
        list.getChildAt(0).performClick()
        assertFalse(picker.isShowing)
        assertEquals("+44", code.text.toString())
    }

    @Test
    fun sessionRolesRouteTheLauncherAndKeepTheSelectedChild() {
        val landing = landing()
        // Guest login routes to the tutor home with a guest session that is not a tutor session.
        landing.findViewById<View>(R.id.tv_guest_login).performClick()
        waitUntil { landing.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(landing))
        assertTrue(vm.isSessionValid() && vm.isGuest() && !vm.isTutor())

        // Each call launches a new splash and returns the class it routes to, so it reflects the
        // session stored at that moment.
        val home = { started(start(KSplashActivity::class.java)) }
        val parent = "9876543213"
        TestSupport.loginAs(parent)
        assertEquals(ParentHomeActivity::class.java.name, home())
        assertTrue(vm.isParent())
        assertEquals(2001, vm.getSelectedStudentId())
        // A stored child id the parent has is kept across login: 2002 stays 2002. An id not among
        // the parent's children falls back: 7777 becomes 2001.
        for ((chosen, kept) in listOf(2002 to 2002, 7777 to 2001)) {
            TestSupport.dataManager().setSelectedChildId(chosen)
            TestSupport.loginAs(parent)
            assertEquals(kept, vm.getSelectedStudentId())
        }
        TestSupport.loginAs(STUDENT)
        assertEquals(StudentHomeActivity::class.java.name, home())
        // Clearing only the access token is enough to send the splash to the login landing screen.
        TestSupport.dataManager().setAccessToken(null)
        assertEquals(LoginLandingActivity::class.java.name, home())
        // a login reply without org details still saves the session
        TestSupport.loginAs(STUDENT) { it.remove("organizationDetails") }
        assertEquals(StudentHomeActivity::class.java.name, home())
    }
}
