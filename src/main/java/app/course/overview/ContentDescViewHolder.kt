/*
 * Fills one row of a content description list from a ContentDescModel: it sets the text, then uses
 * the model's position to pick between a check icon and a numbered label and to pick the text
 * style. The companion factory inflates the row and wraps it, and bind then fills it for each
 * item. A null model leaves every view exactly as it was.
 */
package app.course.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.Analytics
import app.ui.common.helpers.isInvalidValue
import app.ui.common.helpers.isValidValue
import app.ui.common.helpers.toVisibility
import co.alicia.rnbfj.R
import kotlinx.android.synthetic.main.item_recipients_item.view.*

class ContentDescViewHolder(view: View): RecyclerView.ViewHolder(view) {

    fun bind(contentDesc: ContentDescModel?) {
        // On a recycled holder, passing null keeps the previous item's text and visibility.
        contentDesc?.let {
            itemView.tv_content_desc.text = contentDesc.text
            // The icon and the label get their visibility from opposite helper tests on the same
            // position value.
            itemView.iv_check.visibility = (contentDesc.position.isInvalidValue()).toVisibility()
            itemView.tv_content_position.visibility = (contentDesc.position.isValidValue()).toVisibility()
            // The label text is set even when the label is hidden; for example, position 3 gives
            // "3.".
            itemView.tv_content_position.text = "${contentDesc.position}."
            // Numbered rows get 14sp text in the muted color on both views. The INVALID row gets
            // larger black description text only.
            if (contentDesc.position != Analytics.LoginType.INVALID.value) {
                itemView.tv_content_desc.textSize = 14f
                itemView.tv_content_position.textSize = 14f
                itemView.tv_content_desc.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_DE333333))
                itemView.tv_content_position.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_DE333333))
            } else {
                itemView.tv_content_desc.textSize = 16f
                itemView.tv_content_desc.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            }
        }
    }

    companion object {
        /**
         * The default layout can be overridden, as DividerViewHolder does, provided it has the
         * same view ids.
         */
        fun create(parent: ViewGroup, @LayoutRes layoutId: Int = R.layout.item_recipients_item): ContentDescViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return ContentDescViewHolder(view)
        }
    }

}
