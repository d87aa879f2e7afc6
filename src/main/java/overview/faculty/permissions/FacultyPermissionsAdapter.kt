/*
 * Shows a fixed list of faculty permission lines. Each line shows a green check when the
 * permission is allowed and a red cross when it is not. The list is given at construction and the
 * adapter has no method to change it.
 */
package overview.faculty.permissions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.rnbfj.R
import co.classplus.app.data.model.videostore.overview.faculty.FacultyPermissionTextModel

class FacultyPermissionsAdapter(private val context: Context, private val permissions: ArrayList<FacultyPermissionTextModel>) : RecyclerView.Adapter<FacultyPermissionsAdapter.PermissionViewHolder>() {

    /**
     * The inflater is built once from the constructor context and reused for every new row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        holder.permissionText.text = permissions[position].permissionText
        // Both branches set an icon, so a recycled row never keeps the previous item's icon.
        if (permissions[position].isAllowed)
            holder.checkIcon.setImageResource(R.drawable.ic_check_circle)
        else
            holder.checkIcon.setImageResource(R.drawable.ic_close_cross_red_circle_24)
    }

    override fun getItemCount(): Int = permissions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder =
            PermissionViewHolder(inflater.inflate(R.layout.item_store_faculty_permission, parent, false))

    /**
     * The container is looked up but this holder does nothing with it.
     */
    inner class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder((itemView)) {
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_permissions_check)
        val permissionText: TextView = itemView.findViewById(R.id.tv_permission_text)
        private val container: View = itemView.findViewById(R.id.ll_store_faculty_permission)
    }

}
