package co.classplus.app.ui.common.chat.chatwindow

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A target screen: the filter sheet's "view all". Shows nothing of its own and, when left,
 * hands back the selection it was given.
 */
class ShowAllFiltersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RecipientFilterBottomSheet.SELECTED_IDS_EXTRA
        val key = "SELECTED_IDS"
        // This echoes back the extra it was started with, under the same key. The result is null
        // if none was sent. It is set at start so it holds however the screen is left.
        setResult(RESULT_OK, Intent().putExtra(key, intent.getSerializableExtra(key)))
    }
}
