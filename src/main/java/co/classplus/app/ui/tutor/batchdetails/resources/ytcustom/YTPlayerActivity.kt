/*
 * Builds the intent that opens YTPlayerActivity, storing the isYoutubeHtml and isParamThreeYes
 * flags, the video id, the title and the source under fixed keys.
 */
package co.classplus.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class YTPlayerActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, isYoutubeHtml: Boolean, isParamThreeYes: Boolean, videoId: String?, title: String?, source: String?): Intent {
            // The nullable strings are stored even when null, so the keys are always present.
            return Intent(context, YTPlayerActivity::class.java)
                .putExtra("PARAM_IS_YOUTUBE_HTML", isYoutubeHtml)
                .putExtra("PARAM_THREE_YES", isParamThreeYes)
                .putExtra("PARAM_VIDEO_ID", videoId)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_SOURCE", source)
        }
    }
}
