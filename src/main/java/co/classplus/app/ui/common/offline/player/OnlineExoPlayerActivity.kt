/*
 * Builds the launch intent for the player screen from a content item. Its url and name, plus the
 * given content type and library flag, go under fixed extra keys.
 */
package co.classplus.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import co.classplus.app.data.model.videostore.content.ContentBaseModel

/** A target screen: opened by deeplinks, shows nothing of its own. */
class OnlineExoPlayerActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context, content: ContentBaseModel, contentType: Int, isFromLibrary: Boolean): Intent {
            // The url and name are read from content when the intent is built.
            return Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra("PARAM_URL", content.url)
                .putExtra("PARAM_NAME", content.name)
                .putExtra("PARAM_CONTENT_TYPE", contentType)
                .putExtra("PARAM_IS_FROM_LIBRARY", isFromLibrary)
        }
    }
}
