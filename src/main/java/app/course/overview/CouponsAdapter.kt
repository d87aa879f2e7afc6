/*
 * Shows coupons as selectable cards and reports each tap to a CouponListener. The adapter keeps
 * one selected index, which starts at 0, so the first coupon is highlighted before any tap. A tap
 * moves the index, rebinds the old and new rows so their backgrounds swap, and then notifies the
 * listener. The list can be replaced or extended, and both ways redraw every row.
 */
package app.course.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alicia.rnbfj.R
import co.classplus.app.data.model.videostore.overview.CouponsModel

/**
 * The context parameter is not used by this adapter.
 */
class CouponsAdapter(context: Context, couponsList: ArrayList<CouponsModel>, couponListener: CouponListener) : RecyclerView.Adapter<CouponsAdapter.CouponViewHolder>() {

    /**
     * Holds the caller's list object itself, so appendCoupons also grows the list the caller
     * passed in.
     */
    private var coupons: ArrayList<CouponsModel> = couponsList
    private var listener: CouponListener = couponListener
    private var selectedPosition = 0

    override fun getItemCount(): Int = coupons.size

    /**
     * A null list keeps the current coupons but still triggers a full redraw.
     */
    fun updateCoupons(couponsList: ArrayList<CouponsModel>?) {
        couponsList?.also { coupons = it }
        notifyDataSetChanged()
    }

    /**
     * Appended items go after the existing ones, so the selected index still points to the same
     * coupon.
     */
    fun appendCoupons(couponsList: ArrayList<CouponsModel>?) {
        couponsList?.let {
            coupons.addAll(couponsList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
            CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.coupon_overview_item, parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.nameText.text = coupons[position].coupon?.code
        holder.discountText.text = coupons[position].coupon?.label
        // Only the row at selectedPosition gets the blue outline, and all other rows get the gray
        // one.
        if (position == selectedPosition)
            holder.container.setBackgroundResource(R.drawable.shape_rectangle_filled_lightblue_outline_blue_r6)
        else
            holder.container.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        // The click handler captures the position from bind time. For example, with 0 selected,
        // tapping row 2 rebinds rows 0 and 2 and then reports coupons[2].
        holder.container.setOnClickListener {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
            listener.onCouponSelected(coupons[position])
        }
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameText: TextView = itemView.findViewById(R.id.coupon_name)
        val discountText: TextView = itemView.findViewById(R.id.coupon_discount)
        val container: LinearLayout = itemView.findViewById(R.id.content_coupon)
    }

    interface CouponListener {
        fun onCouponSelected(couponsModel: CouponsModel)
    }

}
