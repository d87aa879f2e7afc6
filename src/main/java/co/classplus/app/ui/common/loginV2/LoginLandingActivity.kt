/*
 * The entry screen of login. With a valid session it goes straight to the role's home screen,
 * passing its launch extras on, and finishes. Otherwise the mobile field and Continue open
 * LoginBottomSheetActivity with the kept login mobile, while "login as different user" opens it
 * with none. The country list is fetched on the first pick and cached; a picked country's ISO code
 * labels the picker. Guest login posts the org id and goes to home the same way the OTP login
 * does.
 */
package co.classplus.app.ui.common.loginV2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.databinding.layouts.ActivityLoginBinding
import app.ui.signup.sheets.CountryPickerBottomSheet
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.signups.CountryResponse
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/** Login start: mobile entry (opens the login sheet), country code picker and guest login. */
class LoginLandingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private val disposables = CompositeDisposable()
    /**
     * A getter, so the component is read from the application on each use, not stored.
     */
    private val component get() = (application as ClassplusApplication).component()
    /**
     * Cached after the first successful fetch, so later picks reuse it without a request.
     */
    private var countries: ArrayList<CountryResponse>? = null
    private var selectedCountry: CountryResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = baseViewModel()
        if (viewModel.isSessionValid()) {
            // The extras this screen was launched with are copied onto the home intent.
            startActivity(homeIntent(this, viewModel.getUserType()).putExtras(intent))
            finish()
            // The return skips the layout and listeners; this instance only forwards and finishes.
            return
        }
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A login mobile kept through logout is shown and handed to the login sheet, which submits it.
        val loginMobile = component.dataManager().getLoginMobile()
        if (!loginMobile.isNullOrEmpty()) {
            binding.etMobile.text = loginMobile
            binding.tvLoginAsDifferentUser.visibility = View.VISIBLE
        }
        // The field and Continue both pass the kept mobile as read. The sheet fills it in and
        // submits it.
        binding.btnContinue.setOnClickListener { openLogin(loginMobile) }
        binding.etMobile.setOnClickListener { openLogin(loginMobile) }
        // Passes null, so the sheet opens with an empty form.
        binding.tvLoginAsDifferentUser.setOnClickListener { openLogin(null) }
        binding.tvCcInitial.setOnClickListener { pickCountry() }
        binding.tvGuestLogin.setOnClickListener { guestLogin() }
    }

    private fun openLogin(credentials: String?) {
        startActivity(Intent(this, LoginBottomSheetActivity::class.java)
            .putExtra(LoginBottomSheetActivity.PARAM_PREFILLED_CREDENTIALS, credentials))
    }

    private fun pickCountry() {
        // The early return keeps a cached list from triggering a second request.
        countries?.let { showCountryPicker(it); return }
        disposables.add(component.dataManager().getApi().getCountries()
            .subscribeOn(component.schedulerProvider().io())
            .observeOn(component.schedulerProvider().ui())
            .subscribe({
                countries = it.getData()
                showCountryPicker(it.getData())
            }, { toast(errorText(it)) }))
    }

    private fun showCountryPicker(list: ArrayList<CountryResponse>) {
        // With nothing picked yet, a blank CountryResponse is the preselection.
        CountryPickerBottomSheet(this, selectedCountry ?: CountryResponse(), list,
            object : CountryPickerBottomSheet.CountryPickListener {
                override fun onCountryPicked(countryResponse: CountryResponse) {
                    selectedCountry = countryResponse
                    // In this screen the pick only sets the label and the next preselection.
                    binding.tvCcInitial.text = countryResponse.countryISO
                }
            }).apply {
            setupViews()
            show()
        }
    }

    private fun guestLogin() {
        // A guest login sends only the org id.
        val body = JsonObject().apply { addProperty("orgId", component.dataManager().getOrgId()) }
        disposables.add(component.dataManager().getApi().guestLogin(body)
            .subscribeOn(component.schedulerProvider().io())
            .observeOn(component.schedulerProvider().ui())
            .subscribe({
                // Saved the same way as an OTP login. The returned role picks the home screen.
                val role = baseViewModel().saveLoginReply(it.getData())
                startActivity(homeIntent(this, role).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }, { toast(errorText(it)) }))
    }

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Drops a pending country or guest request, so its reply cannot touch this destroyed
        // screen.
        disposables.dispose()
        super.onDestroy()
    }
}
