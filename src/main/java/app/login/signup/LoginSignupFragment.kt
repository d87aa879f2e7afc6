/*
 * Runs a single-field login form that takes either a ten-digit mobile number or an email address
 * and passes valid input to the host activity. Settings arrive as bundle arguments built by
 * createFragment. onCreateView reads them through onViewCreated and then sets up the field for the
 * current loginType (0 mobile, 1 email) through applyLoginType. Clickable spans in the prompt flip
 * loginType and rerun applyLoginType, and a TextWatcher keeps submit enabled only while the field
 * has text. Prefilled credentials go through the prefilledCredentials delegate, whose observer
 * picks the mode from the value's shape and can press submit itself.
 */
package app.login.signup

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.layouts.FragmentLoginSignupBinding
import app.deeplink.Analytics
import app.deeplink.CommonUtils
import app.ui.base.BaseFragment
import app.ui.common.helpers.isEmailValid
import app.ui.common.helpers.isNoValue
import app.ui.common.helpers.isNotEmpty
import app.ui.common.helpers.isTenDigitNumber
import app.ui.common.helpers.jitterAnimation
import app.ui.common.helpers.toVisibility
import co.alicia.rnbfj.R
import co.classplus.app.data.model.splash.OrgSettingsResponse
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LoginSignupFragment : BaseFragment(), LoginCallbacks{

    /**
     * The host activity implements this. onCredentialsSubmitted gets the raw field text only after
     * it passes the check for the active mode, and onDismissRequested is raised on back press.
     */
    interface  LoginSignupListener {
        fun onCredentialsSubmitted(credentials:String)
        fun onDismissRequested()
    }
    /**
     * Set in onCreateView. Because the property is lateinit, any earlier use throws, including use
     * through getBinding.
     */
    private lateinit var binding: FragmentLoginSignupBinding
    /**
     * Stays null when the activity does not implement LoginSignupListener; submits and back
     * presses then reach no one.
     */
    private var listener: LoginSignupListener? = null
    // 0 = mobile number, 1 = email address
    private var loginType = 0
    /**
     * Replaced by the param_to_show_alternate_options argument in onViewCreated. updateEntryPrompt
     * offers the mode-switch link only when isNoValue() is false for it.
     */
    private var showAlternateOptions = Analytics.LoginType.NO.value
    // A first value of 100 also submits the form once the credentials are filled in
    var prefilledCredentials:  Pair<Int,String?> by CredentialsObserver(Pair(100,null), this)

    override fun onBackPressed() {
        listener?.onDismissRequested()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginSignupBinding.inflate(inflater, container, false)
        val view = binding.root
        appComponent().inject(this)
        val loginViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
        listener = activity as? LoginSignupListener
        // Called by hand with the fresh root, so setup runs before the view is attached; work that
        // needs a shown form is deferred with view.post.
        onViewCreated(view)
        return view
    }

    private fun setupSubmitListener() {
        binding.btnSubmit.setOnClickListener{
            submit()
        }
    }

    /**
     * Runs after every edit. Any non-empty text enables the button and hides an earlier error,
     * while empty text only disables it and leaves an error shown. Length and format are checked
     * later, in submit.
     */
    private fun updateSubmitButton() {
        if (binding.etMobile.text.toString().length > 0) {
            binding.tvErrorInfo.visibility = View.GONE
            binding.btnSubmit.setLoadingButtonEnabled(true)
        } else {
            binding.btnSubmit.setLoadingButtonEnabled(false)
        }
    }

    /**
     * The binding is exposed so that CredentialsObserver and the switch spans can reach the views.
     */
    fun getBinding(): FragmentLoginSignupBinding {
        return binding
    }

    private fun setupTermsLink() {
        // The span runs from character 32 to the end, so this string needs at least 32 characters
        // or setSpan throws; the text before it stays plain.
        val spanned = SpannableString(getString(R.string.str_terms_and_conditions_new))

        spanned.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                CommonUtils.openUrl(requireContext(), "https://app.example/termsOfUse.html")
            }

            // Draws the linked part underlined in the accent colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.setColor(resources.getColor(R.color.colorAccent))
            }

        }, 32, getString(R.string.str_terms_and_conditions_new).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvTermsConditions.text = spanned
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // keeps the tapped text from being tinted.
        binding.tvTermsConditions.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTermsConditions.highlightColor = Color.TRANSPARENT
    }


    /**
     * Resets the heading and button, sets up the field for loginType, and only then adds the
     * watcher, so the clearing done here by applyLoginType(0) does not reach it.
     */
    private fun setupMobileWatcher() {
        binding.tvLoginHeading.text = getString(R.string.login_or_signup)
        binding.btnSubmit.setLoadingButtonEnabled(false)
        binding.btnSubmit.setLoadingButtonState(false, getString(R.string.proceed_securely),R.drawable.ic_lock_new)
        applyLoginType(loginType)
        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s!= null && s.toString().contains("+")) {
                    getBinding().etMobile.setText(s.toString().replace("+",""))
                }
            }
        })
    }


    private fun submit() {
        // The network check comes first, so an offline tap shows this error even for invalid
        // input.
        if(!isNetworkConnected()){
            showError(R.string.no_internet_error_on_login_page)
            return
        }

        val credentials = binding.etMobile.text.toString()

        // Any loginType other than 1 is validated as a mobile number, for example an argument
        // value of 2.
        if (loginType == 1) {
            if (credentials.isEmailValid()) {
                listener?.onCredentialsSubmitted(credentials)
            } else {
                binding.tvErrorInfo.visibility = View.VISIBLE
                binding.tvErrorInfo.text = getString(R.string.invalid_error_info)
                binding.tvErrorInfo.jitterAnimation()
            }
        } else {
            if (credentials.isTenDigitNumber()) {
                listener?.onCredentialsSubmitted(credentials)
            } else {
                binding.tvErrorInfo.visibility = View.VISIBLE
                binding.tvErrorInfo.text = getString(R.string.invalid_mobile_info)
                binding.tvErrorInfo.jitterAnimation()
            }
        }

    }

    /**
     * Property delegate behind prefilledCredentials. The Int is a submit flag compared with 100,
     * and the String picks the mode. The initial value never reaches afterChange; only later
     * assignments do.
     */
    private class CredentialsObserver(initialValue: Pair<Int, String?>, private val fragment: LoginSignupFragment)
        : ObservableProperty<Pair<Int, String?>>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Pair<Int, String?>, newValue: Pair<Int, String?>) {
            // Assignments made before the fragment is added and visible, or whose text fails
            // isNotEmpty(), are dropped rather than queued, so getBinding is reached only past
            // this check.
            if (fragment.isAdded && fragment.isVisible && newValue.second.isNotEmpty()) {
                // A value passing isTenDigitNumber is put into the field as-is, with no switch of login
                // type or input rules.
                if (newValue.second!!.isTenDigitNumber()) {
                    fragment.getBinding().etMobile.setText(newValue.second)
                    // callOnClick runs the listener from setupSubmitListener, so submit()
                    // validates again. The setText above has already fired the watcher and enabled
                    // the button.
                    if(newValue.first == 100){
                        fragment.getBinding().btnSubmit.callOnClick()
                    }
                } else if (newValue.second!!.isEmailValid()) {
                    fragment.getBinding().tvCcInitial.visibility = View.GONE
                    fragment.getBinding().divider.visibility = View.GONE
                    fragment.getBinding().etMobile.filters = arrayOf(InputFilter.LengthFilter(50))
                    fragment.getBinding().etMobile.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    fragment.getBinding().etMobile.hint = fragment.getString(R.string.email_id_hint)
                    fragment.getBinding().etMobile.setText(newValue.second)
                    fragment.loginType = 1
                    fragment.applyLoginType(fragment.loginType)
                    if(newValue.first == 100){
                        fragment.getBinding().btnSubmit.callOnClick()
                    }
                }else if(newValue.second == "GUEST"){
                    fragment.getBinding().tvLoginHeading.text = "Sign up to unlock"
                }else {
                    // Compares the current mode as a string with the value. With loginType 0, the
                    // value "0" changes nothing, while "1" or any other text switches to email
                    // mode.
                    if (fragment.loginType.toString() != newValue.second) {
                        fragment.loginType = 1
                        fragment.applyLoginType(fragment.loginType)
                    }
                }
            }
        }
    }
    /**
     * Arguments are read before setup because applyLoginType and updateEntryPrompt use loginType
     * and showAlternateOptions. Absent int keys read as 0, so a missing param_login_type gives
     * mobile mode.
     */
    override fun onViewCreated(view: View) {
        arguments?.let {
            showAlternateOptions = it.getInt("param_to_show_alternate_options")
            it.getInt("param_is_retry_via_call_enabled")
            it.getInt("param_is_mobile_verification_required")
            loginType = it.getInt("param_login_type")
            // Credentials from createFragment are filled in and submitted once the form shows
            // (the observer only touches a visible form), and only once: they leave the arguments.
            it.getString("param_prefilled_credentials")?.let { credentials ->
                it.remove("param_prefilled_credentials")
                view.post { prefilledCredentials = Pair(100, credentials) }
            }
        }

        setupMobileWatcher()
        setupTermsLink()
        setupSubmitListener()

    }

    /**
     * With alternate options on, the prompt is a longer text whose tail from character 35 switches
     * modes, so those strings need at least 35 characters or setSpan throws. Otherwise the prompt
     * is plain. For loginType 0 the tail leads to email; for any other value it leads back to
     * mobile.
     */
    private fun updateEntryPrompt(loginType: Int){
        var spannableString: SpannableString? = null
        if(loginType == 0){
            if(!showAlternateOptions.isNoValue()){
                spannableString = SpannableString(getString(R.string.please_enter_your_mobile_number))
                addEmailSwitchSpan(spannableString)
            }
            else{
                binding.tvEnterNumberEmail.text = getString(R.string.enter_your_mobile_number)
            }

        }else {
            if(!showAlternateOptions.isNoValue()){
                spannableString = SpannableString(getString(R.string.please_enter_your_email_address))
                addMobileSwitchSpan(spannableString)
            }
            else{
                binding.tvEnterNumberEmail.text = getString(R.string.enter_your_email_address)
            }
        }
        spannableString?.let {
            binding.tvEnterNumberEmail.text = it
        }
        // Set on every call, the plain case included, so taps on the switch tail reach its span.
        binding.tvEnterNumberEmail.movementMethod = LinkMovementMethod.getInstance()
        binding.tvEnterNumberEmail.highlightColor = Color.TRANSPARENT

    }

    /**
     * Applies every field rule for a mode; the country-code label and divider show only in mobile
     * mode. Only mobile mode clears the text, so switching to email keeps what was typed.
     */
    private fun applyLoginType(loginType: Int) {
        binding.tvCcInitial.visibility = (loginType == 0).toVisibility()
        binding.divider.visibility = (loginType == 0).toVisibility()
        if (loginType == 0) {
            // Once the watcher is attached, this clearing fires it and disables the button until
            // new input.
            binding.etMobile.setText("")
            binding.etMobile.filters = arrayOf(InputFilter.LengthFilter(10))
            // inputType is set before keyListener because setting inputType replaces the key
            // listener; the DigitsKeyListener set afterwards limits keys to 0-9.
            binding.etMobile.inputType = InputType.TYPE_CLASS_PHONE
            binding.etMobile.keyListener = DigitsKeyListener.getInstance("0123456789")
            binding.etMobile.hint = getString(R.string.label_mobile_number_hint)

            updateEntryPrompt(loginType)

        } else {
            updateEntryPrompt(loginType)

            // Setting inputType here also replaces a digit-only key listener left from mobile
            // mode, and the length cap rises from 10 to 50.
            binding.etMobile.filters = arrayOf(InputFilter.LengthFilter(50))
            binding.etMobile.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            binding.etMobile.hint = getString(R.string.email_id_hint)
        }

    }

    /**
     * This span is attached only to the email prompt, so loginType is 1 on click and 1 - 1 gives
     * 0. applyLoginType(0) then repeats the phone setup above and also clears the field.
     */
    private fun addMobileSwitchSpan(spannableString: SpannableString): SpannableString {
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                getBinding().tvCcInitial.visibility = View.VISIBLE
                getBinding().divider.visibility = View.VISIBLE
                getBinding().tvErrorInfo.visibility = View.GONE
                getBinding().etMobile.filters = arrayOf(
                    InputFilter.LengthFilter(
                        10
                    )
                )
                getBinding().etMobile.inputType = InputType.TYPE_CLASS_PHONE
                getBinding().etMobile.keyListener = DigitsKeyListener.getInstance("0123456789")
                getBinding().etMobile.hint = getString(R.string.label_mobile_number_hint)
                // toggle between mobile (0) and email (1)
                loginType = 1 - loginType
                applyLoginType(loginType)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.setColor(resources.getColor(R.color.colorAccent))
            }

        }, 35, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * This span is attached only to the mobile prompt, and 1 - 0 gives 1. The field is cleared
     * here because applyLoginType(1) keeps text. The hint set here is replaced by email_id_hint
     * inside applyLoginType.
     */
    private fun addEmailSwitchSpan(spannableString: SpannableString): SpannableString {
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                getBinding().tvErrorInfo.visibility = View.GONE
                getBinding().tvCcInitial.visibility = View.GONE
                getBinding().divider.visibility = View.GONE
                getBinding().etMobile.setText("")
                getBinding().etMobile.filters =
                    arrayOf(InputFilter.LengthFilter(50))
                getBinding().etMobile.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                getBinding().etMobile.hint = getString(R.string.label_email_id_hint)
                // toggle between mobile (0) and email (1)
                loginType = 1 - loginType
                applyLoginType(loginType)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.setColor(resources.getColor(R.color.colorAccent))
            }
        }, 35, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    companion object Factory {
        /**
         * Every setting is passed as a bundle argument so it survives fragment re-creation;
         * credentials may be null, and are submitted once.
         */
        fun createFragment(orgSettings: OrgSettingsResponse.OrgSettings, credentials: String? = null): LoginSignupFragment {
            // These keys must match the names onViewCreated reads. Int settings have to stay Ints,
            // because they are read back with getInt.
            val bundle = Bundle().apply {
                putInt("param_to_show_alternate_options", orgSettings.toShowAlternateOption)
                putInt("param_guest_login_enabled", orgSettings.guestLoginEnabled)
                putInt("param_is_parent_login_available",orgSettings.isParentLoginAvailable)
                putInt("param_login_type", orgSettings.loginType)
                putInt("param_is_retry_via_call_enabled", orgSettings.isRetryViaCallEnabled)
                putInt("param_is_mobile_verification_required", orgSettings.isMobileVerificationRequired)
                putString("param_country_code", orgSettings.deviceCountry)
                // A null credentials value is stored as null, so onViewCreated finds no string and
                // skips the prefill.
                putString("param_prefilled_credentials",credentials)
            }
            val fragment = LoginSignupFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
