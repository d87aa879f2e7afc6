package co.classplus.app.ui.tutor.home

import app.ui.base.BaseViewModel
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** What the home screens do for deeplinks: leads and session queries, through BaseViewModel. */
class HomePresenter(private val viewModel: BaseViewModel) {

    fun createLead(instalmentId: Int?) {
        viewModel.createLead(instalmentId)
    }

    /**
     * Saves the query's key (paramOne) and value (paramTwo) as a session value; feature flags set
     * this way are read back through isFeatureEnabled. A null query makes a lead instead.
     */
    fun executeQuery(deeplinkModel: DeeplinkModel?) {
        // A missing query is not an error: it falls back to a lead with a null instalment.
        if (deeplinkModel == null) {
            createLead(null)
            return
        }
        viewModel.saveSessionValue(deeplinkModel.paramOne, deeplinkModel.paramTwo)
        viewModel.showToast("Done")
    }
}
