/*
 * Shows the tutor home by adding a BatchListFragment, built with newInstanceWithApiWork(null,
 * null, true), to the base activity's container on a fresh start. buyPlan opens the upgrade sheet.
 * For guests, onCreate first registers a one-shot lifecycle callback. It must be registered before
 * the fragment is added, or it would miss that fragment's view creation.
 */
package co.classplus.app.ui.tutor.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.batchlist.BatchListFragment
import co.classplus.app.ui.base.HomeBaseActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment

/** The tutor home: the batch list. */
class HomeActivity : HomeBaseActivity(), BatchListFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (viewModel.isGuest()) {
            // The fragment loads a guest's join state when it becomes visible; its view model
            // exists only once its view does.
            supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    if (f is BatchListFragment) {
                        // Unregistering first limits this to the first BatchListFragment view, so
                        // later view creations do not set the hint again.
                        fm.unregisterFragmentLifecycleCallbacks(this)
                        f.userVisibleHint = true
                    }
                }
            }, false)
        }
        // On recreation the fragment manager restores the fragment it had, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, BatchListFragment.newInstanceWithApiWork(null, null, true))
                .commit()
        }
    }

    fun buyPlan() {
        UpgradeProTutorFragment().show(supportFragmentManager, UpgradeProTutorFragment.TAG)
    }
}
