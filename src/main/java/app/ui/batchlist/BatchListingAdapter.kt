/*
 * Lists batches as cards. Each card has a name, an optional label, up to three student avatars, a
 * student count or an add-student prompt, and a join-request count. Taps go to a single
 * BatchClickListener set via setListener; without one, taps do nothing. The list is replaced or
 * extended through updateBatches, which always triggers a full redraw. Join-request taps are also
 * sent to EventTracker.
 */
package app.ui.batchlist

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.alicia.rnbfj.R
import co.classplus.app.data.model.base.StudentBaseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import app.data.analytics.EventTracker
import app.databinding.layouts.ItemBatchListBinding
import app.deeplink.CommonUtils
import app.deeplink.ImageLoader
import app.ui.common.helpers.isGreaterThan
import app.ui.common.helpers.isValidValue
import app.ui.common.helpers.toVisibility

/**
 * The context is used for inflating rows and for logging analytics events.
 */
class BatchListingAdapter(private val context: Context, private var batchList: ArrayList<BatchesListingModel.BatchNew>) :
    RecyclerView.Adapter<BatchListingAdapter.BatchViewHolder>() {

    private var listener: BatchClickListener? = null

    override fun getItemCount() = batchList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val layoutInflator = LayoutInflater.from(context)
        return BatchViewHolder(ItemBatchListBinding.inflate(layoutInflator, parent, false))
    }

    /**
     * With clear, the held list is emptied and refilled in place. Without clear, an empty held
     * list is first swapped for a new ArrayList. From then on, appends no longer touch the list
     * that was passed to the constructor.
     */
    fun updateBatches(batchList: ArrayList<BatchesListingModel.BatchNew>, clear: Boolean) {
        if (clear) {
            this.batchList.clear()
            this.batchList.addAll(batchList)
        } else {
            if (this.batchList.isEmpty()) {
                this.batchList = ArrayList()
            }
            this.batchList.addAll(batchList)
        }

        notifyDataSetChanged()
    }

    fun setListener(batchClickedListener: BatchClickListener){
        this.listener = batchClickedListener
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        with(holder) {
            binding.tvBatchName.text = batch.name
            // The label is shown and filled only when labelDesc is non-empty. When it is empty,
            // the old text stays in the recycled view but is hidden.
            binding.tvLabel.visibility = TextUtils.isEmpty(batch.labelDesc).not().toVisibility()
            if (TextUtils.isEmpty(batch.labelDesc).not()) {
                binding.tvLabel.text = batch.labelDesc
            }
            val students = batch.students
            bindStudentAvatars(students, this)

            // Both the add-student prompt and the whole card call onAddStudent; the flag is true
            // only for the prompt.
            binding.tvAddStudent.setOnClickListener {
                dispatchBatchClick(position, batch, true)
            }

            binding.batchCard.setOnClickListener {
                dispatchBatchClick(position, batch, false)
            }

            // Join-request taps reach the listener and are logged only when a listener is set.
            binding.tvAskedToJoin.setOnClickListener {
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener?.onJoinRequest(batch, true)
                    trackAction("Batch listing join request click")
                }
            }
            val isStudentsAvailable = students != null && students.size > 0
            binding.tvStudentsCount.visibility = isStudentsAvailable.toVisibility()
            binding.tvAddStudent.visibility = isStudentsAvailable.not().toVisibility()
            if (isStudentsAvailable) {
                // The "student" or "students" wording depends on the size of the students list,
                // while the number comes from currentStudentsCount. For example, a list of one
                // student with a count of 1 gives "1 student".
                if (students != null && students.size == 1) {
                    binding.tvStudentsCount.text =
                        String.format(Locale.getDefault(), "%d student", batch.currentStudentsCount)
                } else {
                    binding.tvStudentsCount.text =
                        String.format(Locale.getDefault(), "%d students", batch.currentStudentsCount)
                }
            } else {
                binding.tvAddStudent.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_add_circle_outline_color_primary,
                    0,
                    0,
                    0
                )
            }
            // The join-request line appears only when requestedStudentsCount passes both helper
            // checks. A count of 0 hides it.
            val isRequestsAvailable =
                batch.requestedStudentsCount.isValidValue() && batch.requestedStudentsCount.isGreaterThan(
                    0
                )
            binding.tvAskedToJoin.visibility = isRequestsAvailable.toVisibility()

            // This uses Locale.ENGLISH, so the digits do not follow the device locale, unlike the
            // student count above.
            if (isRequestsAvailable) {
                binding.tvAskedToJoin.text = String.format(
                    Locale.ENGLISH,
                    "%d Asked to join",
                    batch.requestedStudentsCount
                )
            }
            // The shared footer is visible only on the last row. For example, with 5 batches it
            // shows only at position 4.
            val isLast = position == batchList.size - 1
            binding.commonLayoutFooter.root.visibility = isLast.toVisibility()

        }
    }

    /**
     * Calls onAddStudent only when a listener exists and the position is not NO_POSITION.
     */
    private fun dispatchBatchClick(
        position: Int,
        batch: BatchesListingModel.BatchNew,
        shouldOpenAddStudentScreen: Boolean
    ) {
        listener?.let {
            if (position != RecyclerView.NO_POSITION) {
                listener?.onAddStudent(batch, shouldOpenAddStudentScreen)
            }
        }
    }

    /**
     * Fills up to three avatar slots from the first three students. With 2 students, slots 1 and 2
     * load and slot 3's visibility comes from false. With 1 student, slot 2's visibility comes
     * from false and slot 3 is set to GONE.
     */
    private fun bindStudentAvatars(
        students: ArrayList<StudentBaseModel>?,
        holder: BatchViewHolder
    ) {
        val isStudentsAvailable = students?.size.isGreaterThan(0)

        holder.binding.ivStudent1.visibility = isStudentsAvailable.toVisibility()
        if (students != null && students.size > 0) {
            students[0].let {
                ImageLoader.loadAvatar(
                    holder.binding.ivStudent1, it.imageUrl, it.name
                )
            }

            (students.size >= 2).let { isSecondStudentAvalable ->
                holder.binding.ivStudent2.visibility = isSecondStudentAvalable.toVisibility()
                if (isSecondStudentAvalable) {
                    students[1].let {
                        ImageLoader.loadAvatar(
                            holder.binding.ivStudent2,
                            it.imageUrl,
                            it.name
                        )
                    }

                    (students.size >= 3).let { isThirdStudentAvalable ->
                        holder.binding.ivStudent3.visibility = isThirdStudentAvalable.toVisibility()
                        if (isThirdStudentAvalable) {
                            students[2].let {
                                ImageLoader.loadAvatar(
                                    holder.binding.ivStudent3,
                                    it.imageUrl,
                                    it.name
                                )
                            }
                        }
                    }
                } else {
                    // With fewer than two students, the third slot is hidden outright because the
                    // nested check is never reached.
                    holder.binding.ivStudent3.visibility = View.GONE
                }
            }
        } else {
            // With a null or empty list, the second and third slots are hidden. The first slot's
            // visibility comes from isStudentsAvailable.
            holder.binding.ivStudent2.visibility = View.GONE
            holder.binding.ivStudent3.visibility = View.GONE
        }

    }


    /**
     * Failures while logging are caught and reported, so analytics errors never stop the tap from
     * completing.
     */
    private fun trackAction(action: String) {
        try {
            val analyticsMap = HashMap<String, Any?>()
            analyticsMap["ACTION"] = action
            EventTracker.logEvent(analyticsMap, context)
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }

    /**
     * The Boolean arguments tell the receiver whether to open the join-request or add-student
     * screen directly.
     */
    interface BatchClickListener {
        fun onJoinRequest(batch: BatchesListingModel.BatchNew, openJoinRequestScreen: Boolean)
        fun onAddStudent(batch: BatchesListingModel.BatchNew, openAddStudentScreen: Boolean)
    }

    inner class BatchViewHolder(val binding: ItemBatchListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
