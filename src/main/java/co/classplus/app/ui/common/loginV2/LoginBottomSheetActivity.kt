/*
 * Fetches the org settings, then shows one LoginSignupFragment in a single-page pager; if the
 * fetch fails, a toast is shown and default settings are used. When the fragment submits
 * credentials, they are kept, including across re-creation through saved state, and the OTP screen
 * is started for a result. A returned OTP token and session id then lead to loginWithOtp with the
 * kept credentials. Back presses go to the fragment while it is added, and its dismiss request
 * finishes the activity.
 */
package co.classplus.app.ui.common.loginV2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.databinding.layouts.ActivityBottomSheetLoginBinding
import app.deeplink.Analytics
import app.login.signup.LoginSignupFragment
import app.ui.common.helpers.isEmailValid
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.ui.common.otp.OtpActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * Login sheet: LoginSignupFragment with the org's settings; submitted credentials go through the OTP
 * screen and then the server login. Started with DEEPLINK_MODEL, the form is set up for a guest sign-up;
 * with PARAM_PREFILLED_CREDENTIALS, the kept login is filled in and submitted.
 */
@Suppress("DEPRECATION")
class LoginBottomSheetActivity : AppCompatActivity(), LoginSignupFragment.LoginSignupListener {

    private lateinit var binding: ActivityBottomSheetLoginBinding
    private val disposables = CompositeDisposable()
    /**
     * Null until the settings reply has built the pager. onBackPressed and the posted guest setup
     * both check for that.
     */
    private var fragment: LoginSignupFragment? = null
    /**
     * Set on submission and read when the OTP result returns. It is saved in outState because the
     * activity may be recreated while the OTP screen is on top.
     */
    private var credentials: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomSheetLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        credentials = savedInstanceState?.getString(KEY_CREDENTIALS)

        val component = (application as ClassplusApplication).component()
        val dataManager = component.dataManager()
        disposables.add(dataManager.getApi().getOrgSettings(dataManager.getOrgId())
            .subscribeOn(component.schedulerProvider().io())
            .observeOn(component.schedulerProvider().ui())
            .subscribe({
                // A reply without data still shows the form, using default settings.
                showLogin(it.data ?: OrgSettingsResponse.OrgSettings())
            }, {
                Toast.makeText(this, errorText(it), Toast.LENGTH_SHORT).show()
                // A failed fetch does not block login. The form is shown with default settings
                // after the toast.
                showLogin(OrgSettingsResponse.OrgSettings())
            }))
    }

    private fun showLogin(orgSettings: OrgSettingsResponse.OrgSettings) {
        val prefilled = intent.getStringExtra(PARAM_PREFILLED_CREDENTIALS)
        // after a re-creation the pager finds the restored page, so keep that one
        val loginFragment = supportFragmentManager.fragments.filterIsInstance<LoginSignupFragment>().firstOrNull()
            ?: LoginSignupFragment.createFragment(orgSettings, prefilled)
        fragment = loginFragment
        // The pager always hands out the same single fragment, so the page it restores and the
        // field `fragment` refer to one object.
        binding.loginViewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = 1
            override fun getItem(position: Int): Fragment = loginFragment
        }
        // a kept login goes in through createFragment, which fills it in and submits it once
        if (intent.hasExtra("DEEPLINK_MODEL")) {
            // the fragment applies it only while added and visible: after the page is in place
            binding.loginViewPager.post { fragment?.prefilledCredentials = Pair(0, "GUEST") }
        }
    }

    override fun onCredentialsSubmitted(credentials: String) {
        this.credentials = credentials
        val otpIntent = Intent(this, OtpActivity::class.java).apply {
            putExtra("param_mobile_number_or_email", credentials)
            putExtra("param_is_retry_via_call_enabled", Analytics.LoginType.YES.value)
            putExtra("PARAM_LOGIN_TYPE", if (credentials.isEmailValid()) 1 else 0)
            putExtra("param_manual_otp", Analytics.LoginType.YES.value)
        }
        // REQUEST_OTP is what onActivityResult matches to tell this result apart.
        startActivityForResult(otpIntent, REQUEST_OTP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other requests, a cancelled OTP screen and a result with no data.
        if (requestCode != REQUEST_OTP || resultCode != Activity.RESULT_OK || data == null) return
        // Without kept credentials there is nothing to log in with, so the result is ignored.
        val credentials = credentials ?: return
        val otpToken = data.getStringExtra("param_otp_token")
        // 0 is the default for a missing extra, so a token that is not blank and a non-zero
        // session id are both required to go on.
        val sessionId = data.getLongExtra("param_session_id", 0)
        if (!otpToken.isNullOrBlank() && sessionId != 0L)
            // On success, loginWithOtp opens the home screen in a new task and finishes this
            // activity. On failure it only toasts, and the sheet stays open.
            loginWithOtp(credentials, otpToken, sessionId, disposables)
    }

    override fun onDismissRequested() {
        finish()
    }

    override fun onBackPressed() {
        val page = fragment
        // Until the settings reply has added the page, Back falls through to the default, which
        // closes the activity.
        if (page != null && page.isAdded) page.onBackPressed() else super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CREDENTIALS, credentials)
    }

    override fun onDestroy() {
        // Drops a pending settings or login request, so no reply runs against a destroyed
        // activity.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val PARAM_PREFILLED_CREDENTIALS = "param_prefilled_credentials"
        private const val REQUEST_OTP = 1354
        private const val KEY_CREDENTIALS = "param_credentials"
    }
}
