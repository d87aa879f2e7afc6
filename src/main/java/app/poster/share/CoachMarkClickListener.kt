package app.poster.share

import android.view.View
import app.data.DataManager
import tooltip.Tooltip

/** The coach mark's CTA: closes the tooltip and saves the step, so that coach mark is not shown again. */
class CoachMarkClickListener(
    private val tooltip: Tooltip,
    private val dataManager: DataManager,
    private val coachMarkStep: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        tooltip.dismiss()
        dataManager.setCoachMarkStep(coachMarkStep)
    }
}
