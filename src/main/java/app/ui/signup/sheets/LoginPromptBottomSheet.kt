/*
 * Shows a login prompt as a bottom sheet and runs phone-number OTP login. The host activity must
 * implement ActionListener, which is picked up in onAttach; if it doesn't, callbacks are skipped
 * and only an error is logged. onCreate reads the subtitle texts from the arguments built by
 * newInstance and falls back to defaults, and it needs the activity's view model first because the
 * second fallback reads a student count. The done button stores the typed number and launches
 * OtpActivity; onActivityResult then either reports the verified mobile, token and session id to
 * the listener or restarts verification.
 */
package app.ui.signup.sheets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.deeplink.Analytics
import app.deeplink.CommonUtils
import app.ui.base.SignUpViewModel
import app.ui.common.helpers.isDigitsOnly
import app.ui.common.helpers.isNotEmpty
import co.alicia.rnbfj.R
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.otp.OtpActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class LoginPromptBottomSheet : BottomSheetDialogFragment() {
    interface ActionListener {

        fun onCloseClicked()
        fun onOtpVerified(mobile: String, token: String, sessionId: Long)
    }

    /**
     * Obtained through ViewModelProvider on the host activity, so it is the same activity-scoped
     * SignUpViewModel the activity gets.
     */
    private lateinit var viewModel: SignUpViewModel
    private var listener: ActionListener? = null
    private lateinit var subtitleText1: CharSequence
    private lateinit var subtitleText2: CharSequence
    private var source: String? = null
    /**
     * Set on each done-button tap and read back in onActivityResult, which takes the number from
     * here rather than from the result intent.
     */
    private var mobileNumber: String? = null

    /**
     * Builds a map with ACTION, and adds source only when it is non-null; any exception from
     * tracking is logged instead of thrown.
     */
    fun sendEvent(action: String, source: String?) {
        try {
            val map = hashMapOf<String, Any>(
                "ACTION" to action
            )
            if (source != null) {
                map["source"] = source
            }
            Analytics.track(map, requireContext())
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }


    /**
     * With no student count, it bolds indices 11 to 15 of the fixed text, which covers "100%".
     * Otherwise the bold range is measured around the count: for a count of "5k", "Trusted by " is
     * 11 characters long, so indices 11 to 13 are bold in "Trusted by 5k students".
     */
    private fun buildTrustedText(): CharSequence {
        val studentCount = viewModel.getStudentCount()

        if (studentCount.isNullOrEmpty()) {
            val text = "Learn with 100% data privacy"
            val spanString = SpannableString(text)
            spanString.setSpan(StyleSpan(Typeface.BOLD), 11, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return spanString
        }

        val trustedByStudents = StringBuffer()
        trustedByStudents.append("Trusted by ")
        val markStartIndex = trustedByStudents.length
        trustedByStudents.append(studentCount)
        val markEndIndex = trustedByStudents.length
        trustedByStudents.append(" students")
        val spanString = SpannableString(trustedByStudents)
        spanString.setSpan(StyleSpan(Typeface.BOLD), markStartIndex, markEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spanString
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1354 is the same one startOtpVerification passes to startActivityForResult.
        when (requestCode) {
            1354 -> {
                val mobileNumber = mobileNumber
                // Returns early on cancel, on a missing result intent, or when the stored number
                // fails isNotEmpty.
                if (resultCode != Activity.RESULT_OK || data == null || !mobileNumber.isNotEmpty()) {
                    return
                }
                val mobile = mobileNumber!!.trim()
                val otpToken = data.getStringExtra("param_otp_token")
                val sessionId = data.getLongExtra("param_session_id", 0)

                // A blank token, or a session id of 0 (the default when that extra is absent),
                // sends the user through OTP again with the same number instead of reporting
                // success.
                if (otpToken.isNullOrBlank() || sessionId == 0L)
                    startOtpVerification(mobileNumber)
                else {

                    // The listener gets the trimmed number, while the retry path above passes the
                    // untrimmed value.
                    listener?.onOtpVerified(mobile, otpToken, sessionId)
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The as? cast leaves listener null when the host is not an ActionListener, and every
        // later callback is then skipped.
        listener = activity as? ActionListener
        if (listener == null)
            Timber.e("BottomSheetInteractor Not Implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be assigned before the arguments block, because buildTrustedText
        // reads it.
        activity?.apply {
            this@LoginPromptBottomSheet.viewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
        }
        arguments?.apply {
            subtitleText1 = getCharSequence("paramSubtitle1")
                    ?: "You are currently viewing as a guest. Log in to get full access of the app."
            // buildTrustedText is evaluated only when paramSubtitle2 is absent or null.
            subtitleText2 = getString("paramSubtitle2") ?: buildTrustedText()
            source = getString("paramSource")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sign_up, container, false)
        val subtitle1 = view.findViewById<TextView>(R.id.tv_subtitle1)
        subtitle1.text = subtitleText1
        val subtitle2 = view.findViewById<TextView>(R.id.tv_subtitle2)
        subtitle2.text = subtitleText2
        val btDone = view.findViewById<Button>(R.id.bt_done)
        // The listener gets the root view so that it reads the mobile field at tap time, not at
        // creation.
        btDone.setOnClickListener(
                SignupButtonClickListener(
                        view,
                        this
                )
        )
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        // The close icon only notifies the listener and does not dismiss the sheet itself.
        ivClose.setOnClickListener {
            listener?.onCloseClicked()
        }
        return view
    }

    /**
     * Any dismissal, such as a swipe down or back press, also reports onCloseClicked to the host.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onCloseClicked()
    }

    /**
     * Only a 10-character, digits-only string launches the OTP screen; anything else shows a toast
     * and starts nothing. The OTP screen is started for result, so its answer comes back to
     * onActivityResult.
     */
    private fun startOtpVerification(mobileNumber: String?) {
        if (mobileNumber.isNullOrEmpty() || mobileNumber.length != 10 || !mobileNumber.isDigitsOnly())
            Toast.makeText(context, "Check entered number!", Toast.LENGTH_SHORT).show()
        else {
            val otpVerificationIntent = Intent(activity, OtpActivity::class.java).apply {
                putExtra("param_mobile_number_or_email", mobileNumber)
                putExtra("param_is_retry_via_call_enabled", Analytics.LoginType.YES.value)
                putExtra("PARAM_LOGIN_TYPE", 0)
                putExtra("param_manual_otp", Analytics.LoginType.YES.value)
            }
            startActivityForResult(otpVerificationIntent, 1354)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * It is an inner class so that it can write the sheet's mobileNumber, which is the value
     * onActivityResult later uses.
     */
    private inner class SignupButtonClickListener(val parentView: View, val dialogFragment: DialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val etMobile = parentView.findViewById<EditText>(R.id.et_mobile)
            mobileNumber = etMobile.text.toString()
            startOtpVerification(mobileNumber)
        }
    }

    /**
     * Copies three DeeplinkModel fields into the argument keys that onCreate reads; a null
     * subtitle field makes onCreate use its default text.
     */
    companion object Factory {
        fun newInstance(deeplink: DeeplinkModel): LoginPromptBottomSheet {
            val bundle = Bundle().apply {
                putCharSequence("paramSubtitle1", deeplink.paramTwo)
                putCharSequence("paramSubtitle2", deeplink.paramThree)
                putCharSequence("paramSource", deeplink.paramSource)
            }
            return LoginPromptBottomSheet().apply {
                arguments = bundle
            }
        }
    }
}
