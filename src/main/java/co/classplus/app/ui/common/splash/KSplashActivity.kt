package co.classplus.app.ui.common.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.loginV2.baseViewModel
import co.classplus.app.ui.common.loginV2.homeIntent

/** Launcher: the role's home screen with a valid session, else the login landing. No UI. */
class KSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = baseViewModel()
        // Same check as LoginLandingActivity. Finishing keeps this screen out of the back stack.
        startActivity(
            if (viewModel.isSessionValid()) homeIntent(this, viewModel.getUserType())
            else Intent(this, LoginLandingActivity::class.java)
        )
        finish()
    }
}
