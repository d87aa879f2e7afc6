/*
 * Builds the intent that opens GoLiveActivity, putting the session id, deeplink flag, extra data
 * and tutor flag under fixed string keys.
 */
package co.classplus.app.ui.live

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class GoLiveActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun newInstance(context: Context, sessionId: Int?, isFromDeeplink: Boolean, extraData: String?, isTutor: Boolean): Intent {
            // A reader must use these exact key strings to get the values back.
            return Intent(context, GoLiveActivity::class.java)
                .putExtra("PARAM_SESSION_ID", sessionId)
                .putExtra("PARAM_FROM_DEEPLINK", isFromDeeplink)
                .putExtra("PARAM_EXTRA_DATA", extraData)
                .putExtra("PARAM_IS_TUTOR", isTutor)
        }
    }
}
