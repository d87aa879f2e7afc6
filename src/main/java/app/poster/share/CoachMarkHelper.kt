/*
 * Builds and shows a tooltip-style coach mark over a given view, filled from an inflated
 * TooltipLayoutBinding. It wires the layout's button to a CoachMarkClickListener that receives the
 * built tooltip, the DataManager and the step number.
 */
package app.poster.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import co.alicia.rnbfj.R

import javax.inject.Inject

import app.data.DataManager
import app.databinding.layouts.TooltipLayoutBinding
import tooltip.Tooltip

class CoachMarkHelper @Inject constructor() {

    /**
     * The text and button label go into the layout before the builder runs. The builder anchors
     * the tooltip to view, which may be null, and places it at position.
     */
    fun showCoachMark(
        view: View?,
        coachMarkText: String,
        ctaText: String,
        position: Int,
        dataManager: DataManager,
        coachMarkStep: Int,
        context: Context
    ) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val tooltipLayoutBinding = TooltipLayoutBinding.inflate(inflater)

        tooltipLayoutBinding.msg.text = coachMarkText
        tooltipLayoutBinding.gotIt.text = ctaText

        val tooltipBuilder: Tooltip.TooltipBuilder =
            Tooltip.TooltipBuilder(context)
        tooltipBuilder.anchorView(view)
        tooltipBuilder.contentView(tooltipLayoutBinding.tooltipContent, 0)
        tooltipBuilder.backgroundColor(context.resources.getColor(R.color.white))
        tooltipBuilder.gravity(position)
        tooltipBuilder.dismissOnInsideTouch(true)
        // With these two settings, touches inside the tooltip dismiss it and touches outside do
        // not.
        tooltipBuilder.dismissOnOutsideTouch(false)
        tooltipBuilder.modal(false)
        tooltipBuilder.animated(true)
        tooltipBuilder.showArrow(false)
        tooltipBuilder.highlightShape(1)

        val tooltip: Tooltip = tooltipBuilder.build()
        // The listener is attached after build() because it needs the finished Tooltip instance.
        tooltipLayoutBinding.gotIt.setOnClickListener(CoachMarkClickListener(tooltip, dataManager, coachMarkStep))
        tooltip.show()
    }
}
