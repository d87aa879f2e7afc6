package app.ui.batchlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.deeplink.Analytics
import app.deeplink.rx.SchedulerProvider
import app.ui.base.Resource
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable

/**
 * Pages of batches from the server. The second value of each result is true for a first page, so
 * the list replaces its rows, and false for a further page, which is appended.
 */
class BatchListViewModel(private val dataManager: DataManager, private val schedulerProvider: SchedulerProvider) : ViewModel() {

    private val batches = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>>()
    private val join = MutableLiveData<Resource<Boolean>>()
    private val disposables = CompositeDisposable()
    private var nextOffset = 0
    private var hasMore = true
    private var loadingMore = false

    fun batchesResult(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>> = batches

    fun joinResult(): LiveData<Resource<Boolean>> = join

    fun hasMorePages(): Boolean = hasMore

    fun isLoadingMore(): Boolean = loadingMore

    /** A refresh loads from [offset]; otherwise the next page after the rows already loaded. */
    fun fetchBatchList(refresh: Boolean, search: String?, sortBy: String, offset: Int) {
        if (refresh) nextOffset = offset
        loadingMore = true
        batches.value = Resource.loading()
        disposables.add(dataManager.getApi().getBatches(dataManager.getAccessToken(), search, sortBy, PAGE_SIZE, nextOffset)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                val page = it.getData()
                val count = page?.getBatchList()?.size ?: 0
                nextOffset += count
                hasMore = count == PAGE_SIZE
                loadingMore = false
                batches.value = Resource.success(Pair(page, refresh))
            }, {
                loadingMore = false
                batches.value = Resource.error(it)
            }))
    }

    /** For a guest: true (offer sign-up) while the guest has no batch, false once there is one. */
    fun fetchBatches() {
        join.value = Resource.loading()
        disposables.add(dataManager.getApi().getBatches(dataManager.getAccessToken(), null, "createdAt", 1, 0)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ join.value = Resource.success(it.getData()?.getBatchList().isNullOrEmpty()) },
                { join.value = Resource.error(it) }))
    }

    fun isGuest(): Boolean = dataManager.getUserRole() == Analytics.UserRole.GUEST.value

    fun isTutor(): Boolean = dataManager.getUserRole() == Analytics.UserRole.TUTOR.value

    /** The premium rule of the router's CREATE_BATCH: a premium tutor whose plan is active. */
    fun hasBatchQuota(): Boolean = dataManager.getPremiumType() == "premium" && dataManager.getPremiumStatus() == 1

    fun helpVideos(): List<HelpVideoData?>? = dataManager.getHelpVideos()

    fun isHelpVideoEnabled(): Boolean {
        val json = dataManager.getOrgDetailsJson() ?: return false
        return Gson().fromJson(json, OrganizationDetails::class.java)?.getIsHelpVideoEnabled() == 1
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
