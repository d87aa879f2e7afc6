/*
 * Shows the user's batches as a paged, searchable and sortable list, and shows only sign-up
 * controls to guests. onCreateView inflates the bindings, gets the view model and calls
 * injectDependencies, which calls setupViews; for non-guests that wires the adapter, scroll
 * paging, pull to refresh, debounced search and the sort menu. Every reload goes through
 * viewModel.fetchBatchList with the current sortField, and results come back through batchesResult
 * into showBatches. For guests, joinResult drives updateSignUpVisibility instead. Returning from
 * the create or details screens, or a RefreshEvent on the bus, reloads the first page, and
 * onDestroy releases the Rx subscriptions.
 */
package app.ui.batchlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.AnalyticsHelper
import app.data.analytics.EventTracker
import app.databinding.layouts.FragmentBatchListBinding
import app.databinding.layouts.LayoutBatchBinding
import app.deeplink.Analytics
import app.deeplink.Analytics.HelpVideoType
import app.deeplink.Analytics.UserRole
import app.deeplink.CommonUtils
import app.deeplink.DeeplinkRouter
import app.deeplink.events.RefreshEvent
import app.tracking.screens.ScreenTracker
import app.ui.base.BaseFragment
import app.ui.base.Status
import app.ui.common.helpers.isGreaterThan
import app.ui.common.helpers.isValidValue
import app.ui.common.helpers.toVisibility
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.students.StudentsFragment
import co.classplus.app.ui.tutor.createbatch.CreateBatchActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Screen-level fragment whose views exist only after onCreateView, so every method that touches
 * binding or layoutBatchBinding must run after it.
 */
class BatchListFragment : BaseFragment() {

    lateinit var binding: FragmentBatchListBinding
    lateinit var layoutBatchBinding: LayoutBatchBinding
    lateinit var viewModel: BatchListViewModel
    /**
     * Stays null for guests, because setupViews returns before creating it, so every use goes
     * through a safe call.
     */
    private var batchAdapter: BatchListingAdapter? = null
    private var sortMenu: PopupMenu? = null
    private var openTab: String? = null
    /**
     * sortField only ever holds "createdAt" or "batchName". Its value picks the sort label here,
     * in refreshBatchList and on pull to refresh.
     */
    private var sortField: String = "createdAt"
    /**
     * Makes the login prompt in updateSignUpVisibility open at most once for this fragment
     * instance, however many times joinResult reports false.
     */
    private var joinPromptShown = false

    /**
     * Filled by updateHelpVideos and read again by its click listeners, so a click opens whichever
     * video was stored last.
     */
    private var bottomHelpVideo: HelpVideoData? = null
    private var centerHelpVideo: HelpVideoData? = null
    /**
     * Kept from the latest showBatches result and sent to the create screen as TOTAL_BATCH_COUNT.
     */
    private var totalBatchCount = 0

    /**
     * Holds the debounced search subscription; setupSearch replaces it and onDestroy disposes it.
     */
    private var disposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    private var busSubscription: Disposable? = null

    override fun hideRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * The result is read by the pull-to-refresh listener in setupViews before it starts a reload.
     */
    override fun isLoading(): Boolean {
        return !binding.swipeRefreshLayout.isRefreshing
    }

    /**
     * Reloads the first page with an empty search text and the current sort, and sets the sort
     * label to match. setDataLoaded(true) keeps setupViews from starting its own first load again
     * when the view is rebuilt.
     */
    override fun refreshBatchList() {
        ScreenTracker.trackScreen("SCREEN_BATCH_DETAILS")
        if (sortField == "batchName") {
            layoutBatchBinding.tvSortType.setText(R.string.sort_by_batch_name)
        } else {
            layoutBatchBinding.tvSortType.setText(R.string.sort_by_recently_added)
        }

        viewModel.fetchBatchList(true, "", sortField, 0)
        setDataLoaded(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1231 is the request code used by onAddBatchClicked; a RESULT_OK means a batch was
        // created, so the search is collapsed and the list reloaded with no search text.
        if (requestCode == 1231) {
            if (resultCode == Activity.RESULT_OK) {
                layoutBatchBinding.tvSearch.visibility = View.VISIBLE
                layoutBatchBinding.searchView.onActionViewCollapsed()
                viewModel.fetchBatchList(true, "", sortField, 0)
            }
        } else if (requestCode == 1011 && resultCode == BatchDetailsActivity.RESULT_EVENT_DELETED) {
            layoutBatchBinding.tvSearch.visibility = View.VISIBLE
            layoutBatchBinding.searchView.onActionViewCollapsed()
            viewModel.fetchBatchList(true, "", sortField, 0)
        }
    }

    companion object {
        /**
         * Builds the fragment without TO_PERFORM_API_WORK, so onAttach reads false and setupViews
         * does not load on its own; the list then waits for refreshBatchList or another trigger.
         */
        fun newInstance(batchCode: String?, openTab: String?): BatchListFragment {
            val fragment = BatchListFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same arguments as newInstance, plus the flag that lets setupViews start the first load
         * itself.
         */
        fun newInstanceWithApiWork(
            batchCode: String?,
            openTab: String?,
            performApiWork: Boolean,
        ): BatchListFragment {
            val fragment = BatchListFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            args.putBoolean("TO_PERFORM_API_WORK", performApiWork)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnFragmentInteractionListener, or attaching fails at
        // once with a RuntimeException.
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
        // Read here, before onCreateView, because setupViews checks performApiWork to decide on
        // the first load; a missing key gives false.
        arguments?.let {
            performApiWork = it.getBoolean("TO_PERFORM_API_WORK", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentBatchListBinding.inflate(inflater, container, false)
        // Both binding fields are assigned before injectDependencies runs setupViews, which reads
        // them.
        val rootView = binding.root
        layoutBatchBinding = binding.layoutBatch

        // This runs setupViews, which reads layoutBatchBinding and viewModel, so both binding
        // fields and the view model must be assigned before this call.
        viewModel = ViewModelProvider(this, viewModelFactory)[BatchListViewModel::class.java]
        injectDependencies(rootView)

        return rootView
    }

    override fun onDestroy() {
        // Each disposable is disposed only if it is still live; a null field, as before
        // setupSearch or subscribeToEvents have run, is skipped.
        disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        busSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Completing the subject ends the search stream for anything still subscribed to it.
        searchSubject?.onComplete()
        super.onDestroy()
    }

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on the next setupViews.
        viewModel.batchesResult().observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showRefreshing()
                }
                Status.ERROR -> {
                    hideRefreshing()
                    onError(resource.error?.localizedMessage)
                }
                Status.SUCCESS -> {
                    hideRefreshing()

                    // A success with no data leaves the list unchanged, and so does a pair whose
                    // first element is null.
                    val data = resource.data ?: return@Observer
                    // The second element of the pair (a first page) is passed through as refresh.
                    data.first?.let { showBatches(it, data.second) }
                }
                else -> {}
            }
        })

        // For guests, a true result shows the free study material link, and a false result opens
        // login registration once.
        viewModel.joinResult().observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showRefreshing()
                }
                Status.ERROR -> {
                    hideRefreshing()
                    onError(resource.error?.localizedMessage)
                }
                Status.SUCCESS -> {
                    hideRefreshing()
                    resource.data?.let { updateSignUpVisibility(it) }
                }
                else -> {}
            }
        })
    }

    /**
     * The view model is lateinit and only set in onCreateView, so this can be called before it
     * exists; the catch logs that case instead of crashing. Guests fetch their data each time the
     * page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            try {
                if (viewModel.isGuest()) {
                    viewModel.fetchBatches()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun onAddBatchClicked() {
        // Users who are not tutors get no response from the add button. A tutor with quota opens
        // the create screen with request code 1231, and a tutor without quota sees the upgrade
        // sheet.
        if (viewModel.isTutor()) {
            if (viewModel.hasBatchQuota()) {
                Analytics.logEvent(context, "Batch add icon click")
                val intent = Intent(activity, CreateBatchActivity::class.java)
                intent.putExtra("TOTAL_BATCH_COUNT", totalBatchCount)
                startActivityForResult(intent, 1231)
            } else {
                UpgradeProTutorFragment().show(
                    childFragmentManager,
                    UpgradeProTutorFragment.TAG
                )
            }
        }
    }

    private fun subscribeToEvents() {
        // A subscription from an earlier view of this fragment is disposed first. The bus
        // subscription is the Disposable that onDestroy disposes.
        busSubscription?.dispose()
        // Each RefreshEvent on the application bus reloads the first page through
        // refreshBatchList; any other event type is ignored.
        busSubscription = (requireActivity().applicationContext as ClassplusApplication).component()
            .rxBus()
            .subscribe { event ->
                if (event is RefreshEvent) {
                    refreshBatchList()
                }
            }
    }

    private fun updateHelpVideos() {
        // A null list leaves both help video areas as they were.
        val helpVideoList = viewModel.helpVideos() ?: return
        // When several entries share a type, the last one in the list wins. The fields are only
        // ever set here, never cleared, so a video from an earlier call stays stored.
        helpVideoList.forEach {
            if (it?.type == HelpVideoType.HOME_BOTTOM.value) bottomHelpVideo = it
            if (it?.type == HelpVideoType.HOME_CENTER.value) centerHelpVideo = it
        }
        // A video is shown only if one of its type was found and help videos are enabled. For
        // example, with a center video but no bottom video, only the center area becomes visible.
        val showBottomHelpVideo = bottomHelpVideo != null && viewModel.isHelpVideoEnabled()
        val showCenterHelpVideo = centerHelpVideo != null && viewModel.isHelpVideoEnabled()

        layoutBatchBinding.llHelpVideos.root.visibility = showBottomHelpVideo.toVisibility()
        if (showBottomHelpVideo) {
            layoutBatchBinding.llHelpVideos.tvHelpText.text = bottomHelpVideo?.buttonText
        }

        layoutBatchBinding.llHelpVideosCenter.root.visibility = showCenterHelpVideo.toVisibility()
        if (showCenterHelpVideo) {
            layoutBatchBinding.llHelpVideosCenter.tvHelpText.text = centerHelpVideo?.buttonText
        }

        layoutBatchBinding.llHelpVideos.root.setOnClickListener {
            bottomHelpVideo?.let { it1 ->
                DeeplinkRouter.openHelpVideo(
                    requireContext(),
                    it1
                )
            }
        }

        layoutBatchBinding.llHelpVideosCenter.root.setOnClickListener {
            centerHelpVideo?.let { it1 ->
                DeeplinkRouter.openHelpVideo(
                    requireContext(),
                    it1
                )
            }
        }
    }

    /**
     * The popup is anchored to the sort row and opened by its click listener in setupViews.
     */
    private fun setupSortMenu() {
        sortMenu = PopupMenu(activity, layoutBatchBinding.llSortType)
        sortMenu?.menuInflater?.inflate(R.menu.menu_batches_sort, sortMenu?.menu)
        // Picking an item always updates the label, but refetches only when the sort actually
        // changes, keeping the current search text; true means the click was handled, and any
        // other item returns false.
        sortMenu?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.sort_option_batch_name -> {
                    layoutBatchBinding.tvSortType.setText(R.string.sort_by_batch_name)
                    if (sortField != "batchName") {
                        sortField = "batchName"
                        viewModel.fetchBatchList(
                            true,
                            layoutBatchBinding.searchView.query.toString(),
                            sortField,
                            0
                        )
                    }
                    return@setOnMenuItemClickListener true
                }
                R.id.sort_option_recently_added -> {
                    layoutBatchBinding.tvSortType.setText(R.string.sort_by_recently_added)
                    if (sortField != "createdAt") {
                        sortField = "createdAt"
                        viewModel.fetchBatchList(
                            true,
                            layoutBatchBinding.searchView.query.toString(),
                            sortField,
                            0
                        )
                    }
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }
    }

    private fun setupSearch() {
        // The search plate inside the SearchView is repainted white, so this needs a SearchView
        // layout that contains R.id.search_plate.
        layoutBatchBinding.searchView.findViewById<View>(R.id.search_plate)
            .setBackgroundColor(resources.getColor(R.color.white))
        // Tapping the search icon expands the SearchView only while it is collapsed and hides the
        // tvSearch label.
        layoutBatchBinding.ivSearch.setOnClickListener {
            if (layoutBatchBinding.searchView.isIconified) {
                layoutBatchBinding.tvSearch.visibility = View.GONE
                layoutBatchBinding.searchView.isIconified = false
            }
        }

        // A search subscription from an earlier view of this fragment is disposed first.
        disposables?.dispose()
        // A new subject and container are made for each view, so typing only feeds the current
        // view's subscription.
        searchSubject = PublishSubject.create<String>()
        disposables = CompositeDisposable()

        // The 750 ms debounce sends only the last text typed within the pause: typing "a", "ab"
        // and "abc" quickly gives a single fetch for "abc". Results are handled on the main thread
        // because they touch views.
        disposables?.add(
            searchSubject!!
                .debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { newText: String ->
                        layoutBatchBinding.tvNoBatchTextSubTitle.visibility =
                            TextUtils.isEmpty(newText).toVisibility()
                        if (!TextUtils.isEmpty(newText)) {
                            layoutBatchBinding.tvNoBatchText.text = "No batch found"
                        } else {
                            layoutBatchBinding.tvNoBatchText.text = "Add your first batch"
                        }
                        viewModel.fetchBatchList(true, newText, sortField, 0)
                    },
                    { throwable: Throwable -> throwable.printStackTrace() }
                )
        )

        // Returning false lets the SearchView run its own close behaviour after the label is shown
        // again.
        layoutBatchBinding.searchView.setOnCloseListener {
            layoutBatchBinding.tvSearch.visibility = View.VISIBLE
            false
        }

        layoutBatchBinding.searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Submit returns false, so the SearchView's own submit handling runs; searching is
            // driven only by text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every change, including clearing the text, goes through the debounce; an empty
                // string reloads the unfiltered list.
                searchSubject?.onNext(newText)
                return true
            }
        })

        layoutBatchBinding.searchView.setOnSearchClickListener {
            layoutBatchBinding.tvSearch.visibility = View.GONE
        }

        // Losing focus with an empty query collapses the search and shows the label; with text
        // present the search stays open.
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (layoutBatchBinding.searchView.query.toString().isEmpty()) {
                    layoutBatchBinding.searchView.onActionViewCollapsed()
                    layoutBatchBinding.tvSearch.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun noOp() {}

    /**
     * Opens the login and registration screen through the deeplink router under the guest role,
     * with paramOne set to "level_0".
     */
    private fun openLoginRegistration() {
        val deeplink = DeeplinkModel()
        deeplink.screen = "UTIL_LOGIN_REGISTRATION"
        deeplink.paramOne = "level_0"
        DeeplinkRouter.handleDeeplink(
            requireContext(),
            deeplink,
            UserRole.GUEST.value
        )
    }

    /**
     * Injection must come before setupViews, which uses the injected objects; the view is cast to
     * ViewGroup, so a root that is not one throws a ClassCastException.
     */
    fun injectDependencies(view: View?) {
        activityComponent.inject(this)
        setupViews(view as ViewGroup)
    }

    /**
     * Visible shows the sign-up label and a free study material link that opens the material
     * screen as a guest.
     */
    private fun updateSignUpVisibility(isVisible: Boolean) {
        layoutBatchBinding.tvSignUpLabel1.visibility = isVisible.toVisibility()

        layoutBatchBinding.tvFreeStudyMaterial.visibility = isVisible.toVisibility()
        if (isVisible) {
            layoutBatchBinding.tvFreeStudyMaterial.setOnClickListener {
                trackEvent("View Free Study Material", null, null)
                val deeplink =
                    DeeplinkModel()
                deeplink.screen = "SCREEN_MATERIAL"
                DeeplinkRouter.handleDeeplink(
                    requireContext(),
                    deeplink,
                    UserRole.GUEST.value
                )
            }
        } else {
            // Not visible opens login registration the first time only, as joinPromptShown stays
            // true afterwards.
            if (!joinPromptShown) {
                joinPromptShown = true
                openLoginRegistration()
            }
        }
    }

    override fun setupViews(view: View) {
        // Guests get no list controls and no pull to refresh, only the sign-up button and the
        // observers; the return skips the adapter, search, sort, paging and bus setup below.
        if (viewModel.isGuest()) {
            layoutBatchBinding.tvNoBatchText.visibility = View.GONE
            layoutBatchBinding.tvNoBatchTextSubTitle.visibility = View.GONE
            layoutBatchBinding.llSortType.visibility = View.GONE
            layoutBatchBinding.layoutSearchContainer.visibility = View.GONE
            binding.swipeRefreshLayout.isEnabled = false

            layoutBatchBinding.btSignup.visibility = View.VISIBLE
            layoutBatchBinding.btSignup.setOnClickListener {
                trackEvent("Sign up button click", null, null)
                openLoginRegistration()
            }
            observeViewModel()

            return
        }

        layoutBatchBinding.tvNoBatchText.text = "Add your first batch"
        layoutBatchBinding.rvBatches.layoutManager = LinearLayoutManager(requireContext())
        batchAdapter = BatchListingAdapter(requireContext(), ArrayList())
        // Both callbacks log the batch's id, code and name to AnalyticsHelper; a failure in
        // logging is recorded and does not stop navigation.
        batchAdapter!!.setListener(object : BatchListingAdapter.BatchClickListener {
            override fun onJoinRequest(batch: BatchesListingModel.BatchNew, joinBatch: Boolean) {
                try {
                    val map: HashMap<String, Any?> = HashMap()
                    map["batchId"] = batch.batchId
                    map["batchCode"] = batch.batchCode
                    map["batchName"] = batch.name
                    AnalyticsHelper.logEvent(requireContext(), map)
                } catch (e: Exception) {
                    CommonUtils.logException(e)
                }

                // The join flag is passed through unchanged, with the fragment's openTab as the
                // tab.
                if (joinBatch) {
                    openBatchDetails(batch, openTab, true)
                } else {
                    openBatchDetails(batch, openTab, false)
                }
            }

            override fun onAddStudent(batch: BatchesListingModel.BatchNew, openAddStudentScreen: Boolean) {
                trackEvent("Batch click", batch.batchId, batch.batchCode)
                try {
                    val map: HashMap<String, Any?> = HashMap()
                    map["batchId"] = batch.batchId
                    map["batchCode"] = batch.batchCode
                    map["batchName"] = batch.name
                    AnalyticsHelper.logEvent(requireContext(), map)
                } catch (e: Exception) {
                    CommonUtils.logException(e)
                }

                // The add-student screen is the students tab, opened with the join flag false.
                // Otherwise the fragment's openTab is used.
                if (openAddStudentScreen) {
                    openBatchDetails(batch, StudentsFragment.TAB_NAME, false)
                } else {
                    openBatchDetails(batch, openTab, false)
                }
            }
        })

        layoutBatchBinding.rvBatches.adapter = batchAdapter
        // Loads the next page once the last item is visible. For example, with 20 items and the
        // last visible position 19, visibleItemCount is 20, which equals the item count, so it
        // fetches when no load is running and more pages exist.
        layoutBatchBinding.rvBatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = linearLayoutManager.findLastVisibleItemPosition() + 1
                val totalItemCount = recyclerView.adapter?.itemCount

                if (visibleItemCount == totalItemCount && !viewModel.isLoadingMore()) {
                    if (viewModel.hasMorePages()) {
                        // false marks this as a next-page fetch; every other call in this class
                        // passes true to restart the list.
                        viewModel.fetchBatchList(
                            false,
                            layoutBatchBinding.searchView.query.toString(),
                            sortField,
                            0
                        )
                    }
                }
            }
        })

        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!isLoading()) {
                // The label shows the sort that is kept and sent below.
                if (sortField == "batchName") {
                    layoutBatchBinding.tvSortType.setText(R.string.sort_by_batch_name)
                } else {
                    layoutBatchBinding.tvSortType.setText(R.string.sort_by_recently_added)
                }
                // A pending search text reopens the SearchView so the refreshed list is shown
                // together with the query that filtered it.
                if (!TextUtils.isEmpty(layoutBatchBinding.searchView.query)) {
                    if (layoutBatchBinding.searchView.isIconified) {
                        layoutBatchBinding.tvSearch.visibility = View.GONE
                        layoutBatchBinding.searchView.isIconified = false
                    }
                }
                viewModel.fetchBatchList(
                    true,
                    layoutBatchBinding.searchView.query.toString(),
                    sortField,
                    0
                )
            }
        }

        // setupSearch must run before observeViewModel, so the empty-state texts are set, and all
        // listeners are in place before the first load.
        setupSearch()
        setupSortMenu()
        updateHelpVideos()
        observeViewModel()
        // The first load happens here only when the arguments asked for it and no load has been
        // recorded yet, so rebuilding the view does not load twice.
        if (performApiWork && !isDataLoaded()) {
            refreshBatchList()
        }

        layoutBatchBinding.llSortType.setOnClickListener { sortMenu?.show() }
        layoutBatchBinding.ivAddBatch.setOnClickListener { onAddBatchClicked() }

        trackEvent("Batch Listing landing screen", null, null)
        // Subscribed last, after the views are ready, since a RefreshEvent calls refreshBatchList,
        // which uses them.
        subscribeToEvents()
    }

    /**
     * The label is shown only for counts that isValidValue accepts, and text is written only when
     * the count differs from the INVALID value. A count of 1 gives "1 BATCH" and 3 gives "3
     * BATCHES"; Locale.ENGLISH keeps the digits Western.
     */
    private fun updateBatchCount(count: Int) {
        layoutBatchBinding.tvBatchCount.visibility = count.isValidValue().toVisibility()
        if (count != Analytics.LoginType.INVALID.value) {
            if (count == 1) {
                layoutBatchBinding.tvBatchCount.text =
                    String.format(Locale.ENGLISH, "%d BATCH", count)
            } else {
                layoutBatchBinding.tvBatchCount.text =
                    String.format(Locale.ENGLISH, "%d BATCHES", count)
            }
        }
    }

    interface OnFragmentInteractionListener

    fun openBatchDetails(
        batchNew: BatchesListingModel.BatchNew?,
        openTab: String?,
        joinBatch: Boolean
    ) {
        val intent = Intent(activity, BatchDetailsActivity::class.java)
        intent.putExtra(
            "PARAM_BATCH_CODE",
            batchNew?.batchCode
        )

        // The tab extra is added only for a non-empty tab, while the join flag is always sent;
        // request code 1011 lets onActivityResult reload after a deletion.
        if (!TextUtils.isEmpty(openTab)) {
            intent.putExtra("param_open_tab", openTab)
        }
        intent.putExtra("PARAM_OPEN_TAB_JOIN", joinBatch)
        startActivityForResult(
            intent,
            1011
        )
    }

    fun showBatches(
        totalBatchesResponse: BatchesListingModel.TotalBatchesNew,
        refresh: Boolean
    ) {
        // A null total keeps the previous totalBatchCount, but the label below is still updated
        // with INVALID, which hides it.
        val count = totalBatchesResponse.totalBatchesCount
        if (count != null) {
            totalBatchCount = count.toInt()
        }

        val totalBatches = totalBatchesResponse.batchList
        if (totalBatches != null) {
            // refresh comes from the second element of the result pair; a null batch list leaves
            // the adapter's items untouched.
            batchAdapter?.updateBatches(totalBatches, refresh)
        }
        if (totalBatchesResponse.totalBatchesCount != null) {
            updateBatchCount(totalBatchesResponse.totalBatchesCount!!.toInt())
        } else {
            updateBatchCount(Analytics.LoginType.INVALID.value)
        }
        // The no-batches layout shows when the adapter has no items, and also when there is no
        // adapter, as for guests.
        layoutBatchBinding.llNoBatches.visibility =
            (!batchAdapter?.itemCount.isGreaterThan(0)).toVisibility()
        // The search container is shown whenever an adapter exists, even with zero items, so a
        // search that finds nothing can still be cleared.
        batchAdapter?.itemCount?.let {
            layoutBatchBinding.layoutSearchContainer.visibility = View.VISIBLE
        }
    }

    /**
     * An empty event name sends nothing, and null batch fields are left out of the map. Any
     * exception, such as requireContext failing after detach, is logged and not rethrown.
     */
    private fun trackEvent(eventName: String, batchId: Int?, batchCode: String?) {
        try {
            if (eventName != "") {
                val inputMap: MutableMap<String, Any?> = HashMap()
                inputMap["ACTION"] = eventName
                if (batchId != null) inputMap["batchId"] = batchId
                if (batchCode != null) inputMap["batchCode"] = batchCode
                EventTracker.trackEvent(inputMap, requireContext())
            }
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }
}
