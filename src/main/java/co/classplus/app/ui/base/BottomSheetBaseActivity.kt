package co.classplus.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.signup.sheets.LoginPromptBottomSheet
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.loginV2.loginWithOtp
import io.reactivex.disposables.CompositeDisposable

/** Shows the login prompt sheet for the DEEPLINK_MODEL extra; a verified OTP logs in. */
class BottomSheetBaseActivity : AppCompatActivity(), LoginPromptBottomSheet.ActionListener {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deeplink = intent.getParcelableExtra<DeeplinkModel>("DEEPLINK_MODEL")
        // Without a deeplink there is nothing to prompt for, so the activity closes at once.
        if (deeplink == null) {
            finish()
            return
        }
        // Only on first creation. After a re-creation the fragment manager restores the sheet
        // itself, and showing it again would stack a second copy.
        if (savedInstanceState == null)
            LoginPromptBottomSheet.newInstance(deeplink).show(supportFragmentManager, LoginPromptBottomSheet::class.java.simpleName)
    }

    override fun onCloseClicked() {
        // the sheet also reports a close when it is torn down for a re-creation
        if (!isChangingConfigurations) finish()
    }

    override fun onOtpVerified(mobile: String, token: String, sessionId: Long) {
        loginWithOtp(mobile, token, sessionId, disposables)
    }

    override fun onDestroy() {
        // Disposed rather than cleared, because the activity is finished with it; any pending
        // login work stops here.
        disposables.dispose()
        super.onDestroy()
    }
}
