package co.classplus.app.ui.common.videostore.categoryListing

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** A target screen: opened by deeplinks, shows nothing of its own. */
class CategoryListingActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, categoryId: Int): Intent {
            // The category id travels as the int extra PARAM_CATEGORY_ID.
            return Intent(context, CategoryListingActivity::class.java)
                .putExtra("PARAM_CATEGORY_ID", categoryId)
        }
    }
}
