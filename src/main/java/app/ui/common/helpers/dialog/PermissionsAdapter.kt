/*
 * Feeds a RecyclerView with one row per Permissions item, showing its image, title and text. A
 * null list is treated as empty. Views are looked up once per holder and reused on each bind.
 */
package app.ui.common.helpers.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.CommonUtils
import co.alicia.rnbfj.R
import co.classplus.app.data.model.base.Permissions

class PermissionsAdapter(private val permissions: ArrayList<Permissions>? = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return permissions?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PermissionViewHolder.
        val permissionViewHolder = holder as PermissionViewHolder
        val item = permissions?.get(position)
        // The image comes from CommonUtils.getDrawable with the row's context. A missing item sets
        // a null drawable and null texts.
        permissionViewHolder.imageView.setImageDrawable(
            item?.let {
                CommonUtils.getDrawable(
                    it.permissionImage, holder.itemView.context
                )
            }
        )
        permissionViewHolder.titleView.text = item?.permissionTitle
        permissionViewHolder.descriptionView.text = item?.permissionText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PermissionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_permmision, parent, false)
        )
    }

    /**
     * Resolves the three row views once at creation, so binding only sets their contents.
     */
    inner class PermissionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val imageView = itemView.findViewById<ImageView>(R.id.iv_permissions)
        val titleView = itemView.findViewById<TextView>(R.id.tv_permissions_title)
        val descriptionView = itemView.findViewById<TextView>(R.id.tv_permissions_desc)
    }
}
