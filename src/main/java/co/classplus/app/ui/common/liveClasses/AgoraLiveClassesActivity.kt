package co.classplus.app.ui.common.liveClasses

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class AgoraLiveClassesActivity : AppCompatActivity() {

    companion object {
        /** The deeplink's first two parameters, passed on as they are. */
        @JvmStatic
        fun getStartIntent(context: Context, paramOne: String?, paramTwo: String?): Intent {
            // Null parameters still create their keys, so hasExtra is true and the value read back
            // is null.
            return Intent(context, AgoraLiveClassesActivity::class.java)
                .putExtra("PARAM_ONE", paramOne)
                .putExtra("PARAM_TWO", paramTwo)
        }
    }
}
