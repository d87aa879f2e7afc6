package co.classplus.app.ui.common.freeLiveWebview

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class FreeLiveWebViewActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context, url: String, isTutor: Boolean): Intent {
            // Both extras are always set, and the url goes in as given.
            return Intent(context, FreeLiveWebViewActivity::class.java)
                .putExtra("PARAM_URL", url)
                .putExtra("PARAM_IS_TUTOR", isTutor)
        }
    }
}
