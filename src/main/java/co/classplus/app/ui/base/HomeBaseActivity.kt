/*
 * Builds its layout in code: a root FrameLayout holding the content container and a centred
 * progress bar. onCreate connects the view model's action stream to onAction, which turns each
 * action into a dialog, a toast, a loading toggle or a logout. Org details and the push token are
 * fetched only on a fresh start; the blocked-package and socket subscriptions start on every
 * creation.
 */
package co.classplus.app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.deeplink.DeeplinkRouter
import app.ui.base.BaseViewModel
import app.ui.base.BaseViewModel.ViewActions.ViewAction
import app.ui.common.helpers.dialog.MessageDialog
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.tutor.home.HomePresenter

/**
 * Shared base of the tutor, student and parent homes: the view model with its actions, the home
 * presenter, and a content container with a progress bar over it.
 */
open class HomeBaseActivity : AppCompatActivity() {

    lateinit var viewModel: BaseViewModel
    private lateinit var presenter: HomePresenter
    protected lateinit var container: FrameLayout
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the view model to this activity, so after a rotation the same
        // instance comes back with its state.
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).component().viewModelFactory())
            .get(BaseViewModel::class.java)
        // The presenter is built from the view model on every creation; getPresenter hands it to
        // subclasses.
        presenter = HomePresenter(viewModel)

        // A restored fragment looks for its container by the id it had, so the id is kept.
        container = FrameLayout(this)
        container.id = savedInstanceState?.getInt(KEY_CONTAINER_ID) ?: View.generateViewId()
        progressBar = ProgressBar(this)
        progressBar.visibility = View.GONE
        val root = FrameLayout(this)
        root.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the container, so the FrameLayout draws the progress bar on top of the
        // content.
        root.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)

        // LiveData gives a new observer its latest value, so after a rotation the last action
        // reaches onAction again.
        viewModel.getActionLiveData().observe(this) { onAction(it) }
        // The session's account work: fresh org details, the push token, blocked packages, socket events.
        if (savedInstanceState == null) {
            viewModel.fetchOrgDetails()
            viewModel.refreshPushToken(viewModel.getOrgCode())
        }
        // These two run on every creation, including after a rotation, unlike the two calls
        // guarded above.
        viewModel.subscribeBlockedPackages()
        viewModel.subscribeSocketEvents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, container.id)
    }

    fun getPresenter(): HomePresenter = presenter

    /** The org's toolbar deeplink (when it has one) and logout. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item's title is the first toolbar item's title, falling back to the deeplink's
        // screen when the organization, its toolbar list or that title is null; returning true
        // marks the click as handled.
        viewModel.getToolbarDeeplink()?.let { deeplink ->
            menu.add(viewModel.getOrganizationDetails()?.getToolbarItems()?.get(0)?.title ?: deeplink.screen)
                .setOnMenuItemClickListener { DeeplinkRouter.handleDeeplink(this, deeplink); true }
        }
        // Added every time, after the optional deeplink entry.
        menu.add("Logout").setOnMenuItemClickListener { viewModel.logout(false); true }
        return true
    }

    private fun onAction(action: ViewAction) {
        // Action types not listed reach the empty else branch and are ignored.
        when (action) {
            is ViewAction.MessageAction -> MessageDialog(this, 1, R.drawable.image_placeholder, "",
                action.message ?: getString(R.string.some_error), "OK",
                object : MessageDialog.Listener {
                    // The dialog closes itself; nothing more to do.
                    override fun onDoneClicked(dialogId: Int) {}
                    override fun onCancelClicked(dialogId: Int) {}
                }, false).show()
            is ViewAction.ErrorAction -> toast(action.message)
            is ViewAction.ToastAction -> toast(action.text)
            is ViewAction.LoadingAction -> progressBar.visibility = if (action.isLoading) View.VISIBLE else View.GONE
            is ViewAction.LeadAction -> toast("Request received")
            is ViewAction.LogoutAction -> {
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to a home screen after logout.
                startActivity(Intent(this, LoginLandingActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
            else -> {}
        }
    }

    protected fun toast(text: String?) {
        // A null text shows the generic error string instead.
        Toast.makeText(this, text ?: getString(R.string.some_error), Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val KEY_CONTAINER_ID = "home_container_id"
    }
}
