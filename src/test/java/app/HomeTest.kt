/*
 * Tests the tutor home as the launcher reaches it: splash first, then HomeActivity with the intent
 * the splash started, run against the test server under Robolectric. It covers batch list paging,
 * search, sort, the add-batch quota, the menu and guest sign-up. It also covers the shared
 * BaseViewModel's token refresh, error mapping, push topics and child selection. In start, the
 * lazily made view model's action LiveData is observed, and each action is stored in actions as
 * "message:" or "error:" text, or else as the action's simple class name. Server requests are
 * compared as "METHOD path?query" strings, and newRequests takes just the slice made by one block.
 */
package app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.TestSupport.PREMIUM_TUTOR
import app.TestSupport.loginAs
import app.TestSupport.waitUntil
import app.server.ApiServerStandIn
import androidx.appcompat.view.menu.MenuBuilder
import app.deeplink.events.RefreshEvent
import app.ui.base.BaseViewModel.ViewActions.ViewAction
import app.ui.batchlist.BatchListFragment
import app.ui.batchlist.BatchListingAdapter
import app.ui.common.helpers.dialog.MessageDialog
import co.alicia.rnbfj.R
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.loginV2.*
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.createbatch.CreateBatchActivity
import co.classplus.app.ui.tutor.grow.PostersActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import retrofit2.Response

/** The tutor home from the launcher (batch list, message dialog) and BaseViewModel's account work. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var server: ApiServerStandIn
    /**
     * A getter, so every use asks TestSupport again rather than holding a copy.
     */
    private val dm get() = TestSupport.dataManager()
    /**
     * First touched in start, after the server is up, so it is created against that server.
     */
    private val vm by lazy { TestSupport.baseViewModel() }
    /**
     * Collects view-model actions, and in the dialog test the listener callbacks too.
     */
    private val actions = mutableListOf<String>()

    @Before fun start() {
        server = TestSupport.startServer()
        // observeForever needs no lifecycle owner and is never removed; JUnit creates a new
        // instance and view model for each test.
        vm.getActionLiveData().observeForever { a ->
            actions += when (a) {
                is ViewAction.MessageAction -> "message:" + a.message
                is ViewAction.ErrorAction -> "error:" + a.message
                else -> a.javaClass.simpleName
            }
        }
    }

    @After fun stop() = server.stop()

    private fun home(): HomeActivity {
        // The home is launched with the intent the splash screen started, so it gets whatever
        // extras the splash set.
        val next = shadowOf(Robolectric.buildActivity(KSplashActivity::class.java).setup().get()).nextStartedActivity
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    }

    /**
     * single() fails unless the home holds exactly one BatchListFragment.
     */
    private fun list(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<BatchListFragment>().single()

    private fun row(f: BatchListFragment, i: Int): BatchListingAdapter.BatchViewHolder {
        val rv = f.layoutBatchBinding.rvBatches
        val adapter = rv.adapter as BatchListingAdapter
        // Creates and binds a fresh holder outside layout, so any adapter index can be read even
        // when it is not on screen.
        return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }
    }

    private fun name(f: BatchListFragment, i: Int) = row(f, i).binding.tvBatchName.text.toString()

    private fun batchRequests() = server.requests().filter { it.startsWith("GET /v2/batches?") }

    private fun newRequests(run: () -> Unit): List<String> {
        val before = server.requests().size
        run()
        // Only requests made during run are returned, with the query cut off, for example "GET
        // /v2/orgs/details".
        return server.requests().drop(before).map { it.substringBefore('?') }
    }

    @Test
    fun batchListPagesOpensABatchAndReloadsOnItsResult() {
        loginAs(PREMIUM_TUTOR)
        val home = home()
        val f = list(home)
        val rv = f.layoutBatchBinding.rvBatches
        // The first page holds 20 of 25 batches, and the count header shows the total, not the
        // page size.
        waitUntil { rv.adapter!!.itemCount == 20 }
        assertEquals("25 BATCHES", f.layoutBatchBinding.tvBatchCount.text.toString())
        assertEquals("Art and Drawing", name(f, 0))
        // Scrolling to the last loaded row (19) requests offset 20, which brings the list to 25.
        rv.scrollToPosition(19)
        waitUntil { rv.adapter!!.itemCount == 25 }
        assertEquals("Physics Class 11 Morning", name(f, 24))
        rv.scrollToPosition(24)
        waitUntil { true }
        assertFalse(f.viewModel.isLoadingMore())
        // Scrolling to row 24 adds no third request once all 25 are loaded, so only offsets 0 and
        // 20 are seen.
        assertEquals(listOf("offset=0", "offset=20"), batchRequests().map { it.substringAfterLast('&') })

        row(f, 0).binding.batchCard.performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(BatchDetailsActivity::class.java.name, details.component?.className)
        assertEquals("TUT25", details.getStringExtra("PARAM_BATCH_CODE"))
        // A deleted-batch result from BatchDetails reloads from the first page, so there are three
        // requests and the list drops back to 20 items.
        shadowOf(home).receiveResult(details, BatchDetailsActivity.RESULT_EVENT_DELETED, null)
        waitUntil { batchRequests().size == 3 && rv.adapter!!.itemCount == 20 }
    }

    @Test
    fun searchIsDebouncedAndTheSortMenuReorders() {
        loginAs(PREMIUM_TUTOR)
        val f = list(home())
        val b = f.layoutBatchBinding
        waitUntil { b.rvBatches.adapter!!.itemCount == 20 }
        // Two queries in quick succession: only the last one reaches the server. The first
        // request, with an empty search, is the initial load.
        b.searchView.setQuery("Phy", false)
        b.searchView.setQuery("Physics", false)
        waitUntil { b.rvBatches.adapter!!.itemCount == 4 }
        assertEquals(listOf("search=", "search=Physics"), batchRequests().map { it.substringAfter('?').substringBefore('&') })
        assertEquals("Physics Doubt Clinic", name(f, 0))

        b.llSortType.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the batch-name item. The reload keeps the
        // search, adds sortBy and restarts at offset 0.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_batch_name))
        waitUntil { name(f, 0) == "JEE Advanced Physics" }
        assertEquals("Batch name", b.tvSortType.text.toString())
        assertEquals("GET /v2/batches?search=Physics&sortBy=batchName&limit=20&offset=0", batchRequests().last())
    }

    @Test
    fun addBatchNeedsTheQuotaElseOffersTheUpgrade_refreshEventReloads() {
        loginAs(PREMIUM_TUTOR)
        var home = home()
        var f = list(home)
        waitUntil { f.layoutBatchBinding.rvBatches.adapter!!.itemCount == 20 }
        f.layoutBatchBinding.ivAddBatch.performClick()
        val create = shadowOf(home).nextStartedActivity
        assertEquals(CreateBatchActivity::class.java.name, create.component?.className)
        // The create screen receives the total of 25 from the list, not the 20 rows that are
        // loaded.
        assertEquals(25, create.getIntExtra("TOTAL_BATCH_COUNT", -1))
        // A RefreshEvent sent on the app bus makes the list load again, which is the second batch
        // request.
        TestSupport.app().getEventBus().send(RefreshEvent())
        waitUntil { batchRequests().size == 2 }

        loginAs(TestSupport.FREE_TUTOR)
        home = home()
        f = list(home)
        f.layoutBatchBinding.ivAddBatch.performClick()
        waitUntil { f.childFragmentManager.findFragmentByTag(UpgradeProTutorFragment.TAG) != null }
        // The click goes to child index 1 of the upgrade fragment's root view.
        val buy = (f.childFragmentManager.findFragmentByTag(UpgradeProTutorFragment.TAG)!!.view as ViewGroup).getChildAt(1)
        buy.performClick()
        // No payment completes here, so a toast is shown, nothing starts and the quota stays
        // unavailable.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(f.viewModel.hasBatchQuota())
    }

    @Test
    fun homeMenuRoutesTheToolbarDeeplinkAndLogsOut() {
        loginAs(PREMIUM_TUTOR)
        val home = home()
        val menu = MenuBuilder(home)
        // The options menu is built into a MenuBuilder by hand; there is no toolbar to inflate it
        // into.
        home.onCreateOptionsMenu(menu)
        assertEquals(listOf("Posters", "Logout"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        menu.performItemAction(menu.getItem(0), 0)
        assertEquals(PostersActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // Logout finishes the home, opens LoginLanding and leaves no valid session.
        menu.performItemAction(menu.getItem(1), 0)
        waitUntil { home.isFinishing }
        assertEquals(LoginLandingActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertFalse(home.viewModel.isSessionValid())
    }

    @Test
    fun guestSeesSignUpWhichOpensTheLoginRegistration() {
        // The guest reply from the API is saved as the login, so the home opens as a guest and
        // shows sign-up instead of search.
        vm.saveLoginReply(dm.getApi().guestLogin(JsonObject()).blockingFirst().getData())
        val home = home()
        val b = list(home).layoutBatchBinding
        waitUntil { b.tvSignUpLabel1.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.btSignup.visibility)
        assertEquals(View.GONE, b.layoutSearchContainer.visibility)
        b.btSignup.performClick()
        assertEquals(LoginBottomSheetActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun failedTokenRefreshShowsTheMessageDialogAndLogsOut() {
        loginAs(PREMIUM_TUTOR)
        dm.setLoginMobile("9876543210")
        val home = home()
        // With the refresh token revoked and the server's tokens expired, the refresh fails. The
        // home shows the logout MessageDialog and finishes.
        dm.setRefreshToken("revoked")
        server.expireTokens()
        home.viewModel.fetchOrgDetails()
        waitUntil { home.isFinishing }
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals("You have been logged out.\nLogin again please",
            dialog.findViewById<TextView>(R.id.tv_dialog_description).text.toString())
        dialog.findViewById<View>(R.id.tv_done).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(LoginLandingActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertFalse(home.viewModel.isSessionValid())
        // The saved login mobile survives the forced logout.
        assertEquals("9876543210", dm.getLoginMobile())
    }

    @Test
    fun messageDialogReportsItsIdForDoneAndCancel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = object : MessageDialog.Listener {
            override fun onDoneClicked(dialogId: Int) { actions += "done$dialogId" }
            override fun onCancelClicked(dialogId: Int) { actions += "cancel$dialogId" }
        }
        // Each dialog reports its own id to the listener: 7 through the done view and 8 through
        // the no view.
        for ((id, button) in listOf(7 to R.id.tv_done, 8 to R.id.tv_no)) {
            val dialog = MessageDialog(activity, id, R.drawable.image_placeholder, "Title", "Text", "OK", listener)
            dialog.show()
            // "CANCEL" is shown although only "OK" is passed in.
            assertEquals(listOf("Title", "Text", "CANCEL", "OK"), TestSupport.visibleTexts(dialog.window!!.decorView))
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("done7", "cancel8"), actions)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestReplayed_taxRateIsFetchedOnDemand() {
        loginAs(PREMIUM_TUTOR)
        val oldToken = dm.getAccessToken()
        server.expireTokens()
        // The first org-details call fails on the expired token, the token is refreshed, and the
        // same call is replayed, giving three requests.
        assertEquals(listOf("GET /v2/orgs/details", "POST /v2/users/token", "GET /v2/orgs/details"), newRequests {
            vm.fetchOrgDetails()
            waitUntil { "OrgDetailsAction" in actions }
        })
        assertNotEquals(oldToken, dm.getAccessToken())

        // -1 means no tax rate yet. The call also starts the fee-settings fetch, after which the
        // rate reads 18.
        assertEquals(-1f, vm.getTaxRate())
        waitUntil { "FeeSettingsAction" in actions }
        assertEquals(18f, vm.getTaxRate())
        // the fee settings replay keeps its caretaker tutor
        server.expireTokens()
        actions.clear()
        vm.fetchFeeSettings(11)
        waitUntil { "FeeSettingsAction" in actions }
        // After expiry, the failure is reported first with a message and FeeSettingsFailedAction,
        // then FeeSettingsAction follows with the rate for tutor 11 (12.5).
        assertEquals(listOf("message:Error fetching tax settings !!\nTry again.", "FeeSettingsFailedAction", "FeeSettingsAction"),
            actions.filter { it != "LoadingAction" })
        assertEquals(12.5f, vm.getTaxRate())

        // a home started with an expired token stays up: its failed blocked-packages call reports no uncaught error
        val uncaught = ArrayList<Throwable>()
        // Collects errors that RxJava would otherwise treat as uncaught. reset() in finally puts
        // the default handler back for later tests.
        RxJavaPlugins.setErrorHandler { uncaught += it }
        try {
            server.expireTokens()
            val home = home()
            val homeActions = ArrayList<String>()
            home.viewModel.getActionLiveData().observeForever { homeActions += it.javaClass.simpleName }
            waitUntil { "OrgDetailsAction" in homeActions }
            assertTrue("GET /v2/orgs/blockedPackages" in server.requests())
            assertFalse(home.isFinishing)
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun errorsMapToTheirMessages() {
        loginAs(PREMIUM_TUTOR)
        // An unknown access token is rejected with "Invalid token" after a single request, with no
        // refresh attempt.
        dm.setAccessToken("unknown")
        assertEquals(listOf("GET /v2/orgs/details"), newRequests {
            vm.fetchOrgDetails()
            waitUntil { actions.any { it.startsWith("error:") } }
        })
        // Nothing is expected to listen on port 1, so the call yields the connection message.
        dm.setApiBaseUrl("http://127.0.0.1:1/")
        vm.fetchOrgDetails()
        waitUntil { actions.count { it.startsWith("error:") } == 2 }
        TestSupport.withEmptyReplies {
            vm.fetchOrgDetails()
            waitUntil { actions.count { it.startsWith("error:") } == 3 }
        }
        // Handled directly: an HTTP 500, an unexpected throwable and null each map to a generic
        // message, and none of them ends the session.
        vm.handleError(RetrofitException.fromResponse("u", Response.error<Any>(500, ResponseBody.create(null, "")), null), null, null)
        vm.handleError(RetrofitException.fromThrowable(IllegalStateException()), null, null)
        vm.handleError(null, null, null)
        assertEquals(listOf("error:Invalid token", "error:Unable to connect. Please check your internet connection.",
            "error:Something went wrong. Please try again.", "error:Something went wrong", "error:Something went wrong",
            "error:Something went wrong. Please try again."),
            actions.filter { it.startsWith("error:") })
        assertTrue(vm.isSessionValid())
    }

    @Test
    fun pushTopicsFollowTheRoleAndTheOrg() {
        val topics = FirebaseMessaging.getInstance().topics
        // Cleared so that only the topics from this login are compared.
        topics.clear()
        loginAs(PREMIUM_TUTOR)
        vm.refreshPushToken("tut")
        waitUntil { dm.isDeviceTokenRegistered() }
        // Index 1 of the server's device-token list must hold this device's Firebase token.
        assertEquals(FirebaseInstanceId.getInstance().token, server.deviceTokens()[1])
        // The tutor subscribes to topics for the role, the org prefix "tut", the pro plan and the
        // shared prefix "wl".
        assertEquals(setOf("tut", "classplus_all", "wl_all", "tutors", "tut_tutors", "pro_tutors", "tut_pro_tutors",
            "wl_tutors", "wl_pro_tutors"), topics.toSet())

        topics.clear()
        loginAs(TestSupport.STUDENT)
        vm.registerDeviceToken("clp", "student-token")
        // registerDeviceToken subscribes at once, while the server receives the token
        // asynchronously, as index 3 of its list.
        assertEquals(setOf("clp", "classplus_all", "students", "clp_students"), topics.toSet())
        waitUntil { server.deviceTokens()[3] == "student-token" }
    }

    @Test
    fun selectDefaultChildPicksTheFirstChildOnlyWhenNoneIsSelected() {
        loginAs("9876543213")
        // With -1 (none selected), the first child 2001 is picked; an already selected 2002 is
        // kept. Both return true.
        for ((selected, expected) in listOf(-1 to 2001, 2002 to 2002)) {
            dm.setSelectedChildId(selected)
            assertTrue(vm.selectDefaultChild())
            assertEquals(expected, vm.getSelectedStudentId())
        }
        loginAs(PREMIUM_TUTOR)
        // A tutor account has no children, so nothing is selected and the call returns false.
        assertFalse(vm.selectDefaultChild())
    }
}
