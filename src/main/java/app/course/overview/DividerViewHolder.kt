/*
 * Builds divider rows for the content list. The factory inflates the divider layout, adds vertical
 * padding to its container, and returns a ContentDescViewHolder, so dividers are bound the same
 * way as content rows.
 */
package app.course.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.helpers.dpToPx
import co.alicia.rnbfj.R
import kotlinx.android.synthetic.main.divider.view.*

class DividerViewHolder protected constructor() : RecyclerView.ViewHolder(null!!) {

    // Callers get divider rows only through this companion factory.
    companion object {

        // Divider rows reuse the content holder; the container gets 10dp vertical padding
        fun create(parent: ViewGroup, @LayoutRes layoutId: Int = R.layout.divider): ContentDescViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            // dpToPx turns the 10dp value into pixels for the current display density. The
            // horizontal padding is set to 0.
            view.ll_container.setPadding(0, 10.dpToPx(view.context), 0, 10.dpToPx(view.context))
            return ContentDescViewHolder(view)
        }
    }
}
