/*
 * Shows a title in the container given by the base home activity, after asking the view model to
 * select its default child.
 */
package co.classplus.app.ui.parent.home

import android.os.Bundle
import android.widget.TextView
import co.classplus.app.ui.base.HomeBaseActivity

/** The parent home. */
class ParentHomeActivity : HomeBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.selectDefaultChild()
        val title = TextView(this)
        title.text = "Parent home"
        title.textSize = 20f
        // Converts 16dp to pixels using the screen density.
        val padding = (16 * resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding, padding, padding)
        container.addView(title)
    }
}
