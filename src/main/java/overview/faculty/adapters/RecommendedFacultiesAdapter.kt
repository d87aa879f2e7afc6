/*
 * Lists recommended faculties as avatar-and-name rows and reports the tapped faculty to a
 * RecommendedFacultyListener. Rows are inner view holders, so their click handlers read the
 * adapter's current list and listener directly. The list is looked up by adapterPosition when the
 * tap happens, not when the row is bound. updateFaculties replaces the contents in place and
 * redraws every row.
 */
package overview.faculty.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.ImageLoader
import co.alicia.rnbfj.R
import co.classplus.app.data.model.videostore.overview.faculty.RecommendedFacultyModel
import com.github.siyamed.shapeimageview.CircularImageView

class RecommendedFacultiesAdapter(recommendedFacultyModelList: ArrayList<RecommendedFacultyModel>, recommendedFacultiesAdapterListener: RecommendedFacultyListener) : RecyclerView.Adapter<RecommendedFacultiesAdapter.RecommendedFacultyViewHolder>() {

    /**
     * This is the caller's list object, not a copy, so updateFaculties changes that list as well.
     */
    private var recommendedFaculties: ArrayList<RecommendedFacultyModel> = recommendedFacultyModelList
    private var listener: RecommendedFacultyListener = recommendedFacultiesAdapterListener

    override fun getItemCount(): Int = recommendedFaculties.size

    /**
     * The argument must not be the list the adapter already holds: clear() would empty it first
     * and the adapter would end up empty.
     */
    fun updateFaculties(recommendedFacultyModelList: ArrayList<RecommendedFacultyModel>) {
        recommendedFaculties.clear()
        recommendedFaculties.addAll(recommendedFacultyModelList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedFacultyViewHolder =
            RecommendedFacultyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_overview_faculties, parent, false))

    override fun onBindViewHolder(holder: RecommendedFacultyViewHolder, position: Int) {
        holder.bind(recommendedFaculties[position])
    }

    inner class RecommendedFacultyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val avatar: CircularImageView = itemView.findViewById(R.id.iv_faculty_course)
        private val nameText: TextView = itemView.findViewById(R.id.tv_faculty_course)
        private val container: View = itemView.findViewById(R.id.ll_faculty_course)

        /**
         * The listener is set once per holder, not on every bind, because it reads the position
         * only when a tap happens.
         */
        init {
            container.setOnClickListener {
                // NO_POSITION is returned while the holder is unbound or its item is being removed;
                // indexing with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onFacultySelected(recommendedFaculties[adapterPosition])
            }
        }

        /**
         * bind sets only the name and the image; the click behavior comes from init.
         */
        fun bind(recommendedFacultyModel: RecommendedFacultyModel) {
            nameText.text = recommendedFacultyModel.name
            // The name-based drawable is the placeholder shown when the image is missing or fails
            // to load.
            ImageLoader.loadImage(avatar, recommendedFacultyModel.image, ImageLoader.getNameDrawable(recommendedFacultyModel.name))
        }

    }

    /**
     * Gets the model at the tapped row's current position.
     */
    interface RecommendedFacultyListener {
        fun onFacultySelected(recommendedFacultyModel: RecommendedFacultyModel)
    }

}
