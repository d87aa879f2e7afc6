/*
 * Shows a faculty list whose rows each have a delete icon, and reports delete taps to a
 * StoreFacultyListener. updateFaculties either replaces the list or appends to it, and then
 * redraws every row. A delete tap passes both the model and its current adapter position. The
 * adapter does not remove the row itself, so the list changes only through updateFaculties.
 */
package overview.faculty.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.ImageLoader
import co.alicia.rnbfj.R
import co.classplus.app.data.model.videostore.overview.faculty.FacultiesInfoModel
import com.github.siyamed.shapeimageview.CircularImageView

class StoreFacultiesAdapter(facultiesInfoModelList: ArrayList<FacultiesInfoModel>, storeFacultyListener: StoreFacultyListener) : RecyclerView.Adapter<StoreFacultiesAdapter.StoreFacultyViewHolder>() {

    /**
     * The caller's list object is kept and changed in place.
     */
    private var faculties: ArrayList<FacultiesInfoModel> = facultiesInfoModelList
    private var listener: StoreFacultyListener = storeFacultyListener

    override fun getItemCount(): Int = faculties.size

    /**
     * Pass clear as true to replace the rows, for example on a fresh load. Pass false to add to
     * them, for example for the next page. Clearing first means the argument must be a different
     * list object from this one.
     */
    fun updateFaculties(clear: Boolean, facultiesInfoModelList: ArrayList<FacultiesInfoModel>) {
        if (clear)
            faculties.clear()
        faculties.addAll(facultiesInfoModelList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFacultyViewHolder =
            StoreFacultyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_store_faculty, parent, false))

    override fun onBindViewHolder(holder: StoreFacultyViewHolder, position: Int) {
        holder.bind(faculties[position])
    }

    inner class StoreFacultyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val avatar: CircularImageView = itemView.findViewById(R.id.iv_store_faculty)
        private val nameText: TextView = itemView.findViewById(R.id.tv_store_faculty)
        private val deleteIcon: ImageView = itemView.findViewById(R.id.iv_faculty_delete)
        private val container: View = itemView.findViewById(R.id.ll_store_faculty)

        /**
         * Only the delete icon listens for taps; tapping the rest of the row does nothing.
         */
        init {
            deleteIcon.setOnClickListener {
                // Skips taps arriving while the holder has no adapter position (NO_POSITION),
                // as during removal animations.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The position sent is the one at tap time, so the listener can remove that index
                // and send the matching notification.
                listener.onFacultyDeleted(faculties[adapterPosition], adapterPosition)
            }
        }

        /**
         * The faculty name also builds the placeholder avatar, so a faculty with no image still
         * shows a drawable.
         */
        fun bind(facultiesInfoModel: FacultiesInfoModel) {
            nameText.text = facultiesInfoModel.name
            ImageLoader.loadImage(avatar, facultiesInfoModel.image, ImageLoader.getNameDrawable(facultiesInfoModel.name))
        }

    }

    interface StoreFacultyListener {
        fun onFacultyDeleted(facultiesInfoModel: FacultiesInfoModel, position: Int)
    }

}
