/*
 * Shows poster images in a RecyclerView. Tapping a poster opens EditPosterActivity for that item
 * and logs an analytics event. Items only ever accumulate through addItems, and every addition
 * redraws the whole list.
 */
package app.poster.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.alicia.rnbfj.R
import co.classplus.app.ui.tutor.grow.EditPosterActivity
import co.classplus.app.ui.tutor.grow.PosterItemModel

import java.util.ArrayList
import java.util.HashMap

import app.data.analytics.AnalyticsHelper
import app.deeplink.CommonUtils
import app.deeplink.ImageLoader

class PosterAdapter : RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    /**
     * The backing list for every row; getItemCount and binding read it directly.
     */
    val posterItems = arrayListOf<PosterItemModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_poster_item, parent, false
        )
        return PosterViewHolder(view)
    }

    override fun getItemCount() = posterItems.size

    /**
     * Appends to the existing items and never clears them, so calling this twice with the same
     * list shows each poster twice.
     */
    fun addItems(items: ArrayList<PosterItemModel>) {
        this.posterItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        ImageLoader.loadImage(holder.imageView, posterItems[position].imageUrl)

        // The click first opens the editor with the tapped PosterItemModel, then records the
        // click.
        holder.imageView.setOnClickListener {

            var posterData = HashMap<String, Any?>()
            posterData["imageId"] = posterItems[position].id

            holder.itemView.context.startActivity(
                EditPosterActivity.createIntent(holder.itemView.context, posterItems[position])
            )
            trackCardClick(posterItems[position].id, posterItems[position].posterType, holder.itemView.context)
        }
    }

    /**
     * POSTER_TYPE is left out of the event when type is null. Any exception from building or
     * sending the event is caught and logged, so a failed analytics call cannot break the click
     * that led to it.
     */
    private fun trackCardClick(posterId: Int, type: String?, context: Context) {
        try {
            val analyticsMap = HashMap<String, Any>()
            analyticsMap["ACTION"] = "Home card click"
            analyticsMap["POSTER_ID"] = posterId
            type?.let { analyticsMap["POSTER_TYPE"] = it }
            analyticsMap["CT_APP_VERSION"] = "1.4.23.2"
            AnalyticsHelper.logPosterEvent(context, analyticsMap)
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }

    /**
     * Holds only the poster ImageView, looked up once when the holder is created.
     */
    inner class PosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_poster)

    }
}
