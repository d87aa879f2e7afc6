/*
 * Presenter for a test's statistics screen. It fetches one student's stats, the test link and
 * paged batch stats through DataManager, subscribing on the io scheduler and handling results on
 * the ui scheduler. Results are dropped once the view detaches. Failures go to handleError with a
 * tag and a bundle of the call's arguments, and retryApi maps that tag back to the same call.
 * pageOffset, hasMore and loading are shared between loadBatchStats and the view, which reads them
 * to decide whether to request the next page.
 */
package app.teststats.presenter;

import android.os.Bundle;

import co.alicia.rnbfj.R;
import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import app.data.DataManager;
import app.deeplink.DateUtils;
import app.deeplink.rx.SchedulerProvider;

public class TestStatsPresenter<V extends TestStatsView> extends BasePresenter<V> implements TestStatsContract<V> {
    /**
     * Held only for the view through setBatchTest and getBatchTest; none of the loads here read
     * it.
     */
    public TestBaseModel batchTest;
    /**
     * Offset sent with the next batch-stats request. It moves by 20 after each full page and
     * returns to 0 through resetPaging.
     */
    public int pageOffset = 0;
    public boolean hasMore = true;
    public boolean loading = false;

    @Inject
    public TestStatsPresenter(DataManager mDataManager, SchedulerProvider mSchedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
        super(mDataManager, mSchedulerProvider, mCompositeDisposable);
    }

    @Override
    public boolean getHasMore() {
        return this.hasMore;
    }

    @Override
    public void setBatchTest(TestBaseModel batchTest) {
        this.batchTest = batchTest;
    }

    @Override
    public void loadStudentStats(int batchTestId, String batchCode) {
        getView().showLoading();
        // A student id of -1 from DataManager is sent as null instead.
        getCompositeDisposable().add(getDataManager().getStudentTestStats(getDataManager().getAccessToken(), batchCode, batchTestId, getDataManager().getStudentId() == -1 ? null : getDataManager().getStudentId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(studentTestStatsModel -> {
                    // If the view has detached, the result is discarded without touching the view.
                    if (!isViewAttached()) return;
                    getView().hideLoading();
                    // A response without student stats is shown as unavailable instead of as an
                    // error.
                    if(studentTestStatsModel.getStudentTestStats() != null)
                        getView().showStudentTestStats(studentTestStatsModel.getStudentTestStats());
                    else
                        getView().onStudentStatsUnavailable();
                }, throwable -> {
                    if (!isViewAttached()) return;
                    getView().hideLoading();
                    RetrofitException retrofitException = (RetrofitException) throwable;
                    // HTTP 406 means the stats are unavailable, so no error or retry is raised.
                    // Any other status goes to handleError with the arguments needed to retry.
                    if(retrofitException.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
                        getView().onStudentStatsUnavailable();
                    } else {
                        Bundle bundle = new Bundle();
                        // These keys and the tag must match the Get_Student_Test_Stats_API case in
                        // retryApi.
                        bundle.putInt("PARAM_BATCH_TEST_ID", batchTestId);
                        bundle.putString("PARAM_BATCH_CODE", batchCode);
                        handleError(retrofitException, bundle, "Get_Student_Test_Stats_API");
                    }
                }));
    }

    @Override
    public String formatStartTime(String startTime) {
        // Reads the view's context for the input pattern, so it needs an attached view. The output
        // looks like "Mar 05, 02:30 PM". formatEndTime uses the same two patterns.
        return DateUtils.reformatDate(startTime, getView().getContext().getString(R.string.date_format_Z_gmt), "MMM dd, hh:mm aa");
    }

    @Override
    public String formatEndTime(String endTime) {
        return DateUtils.reformatDate(endTime, getView().getContext().getString(R.string.date_format_Z_gmt), "MMM dd, hh:mm aa");
    }

    @Override
    public TestBaseModel getBatchTest() {
        return batchTest;
    }

    @Override
    public void retryApi(Bundle bundle, String tag) {
        // Each tag re-runs its call with the arguments saved in the failure bundle. An unknown tag
        // does nothing.
        switch (tag){
            case "Get_Student_Test_Stats_API":
                loadStudentStats(bundle.getInt("PARAM_BATCH_TEST_ID"), bundle.getString("PARAM_BATCH_CODE"));
                break;
            case "TEST_LINK_API":
                loadTestLink(bundle.getParcelable("param_batch_test"));
                break;
            case "GET_TEST_STATS_API":
                // The saved clear flag is passed on, so a retried first page still replaces the
                // list.
                loadBatchStats(bundle.getBoolean("PARAM_STUDENT_CLEAR"), bundle.getInt("PARAM_BATCH_TEST_ID"));
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Makes the next loadBatchStats request start at offset 0 and allows more pages again.
     */
    public void resetPaging() {
        pageOffset = 0;
        setHasMore(true);
    }

    @Override
    public void loadTestLink(TestBaseModel batchTestModel) {
        getView().showLoading();
        // On success the view opens the returned link with the same test model. On failure the
        // model is saved under param_batch_test for retryApi.
        getCompositeDisposable().add(getDataManager().getTestLink(getDataManager().getAccessToken(), batchTestModel.getBatchTestId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(testLinkModel -> {
                    if (!isViewAttached()) return;
                    getView().hideLoading();
                    getView().openTestLink(testLinkModel.getTestLink(),batchTestModel);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    getView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("param_batch_test", batchTestModel);
                    handleError((RetrofitException) throwable, bundle, "TEST_LINK_API");
                }));
    }

    @Override
    public void loadBatchStats(boolean clear, int batchTestId) {

        // Paging is reset before the request is built, so a clear request always asks for offset
        // 0.
        if (clear)
            resetPaging();

        // The view can read this through isLoading while the request is in flight.
        setLoading(true);

        getView().showLoading();
        // Pages are 20 students, taken from the current pageOffset. For example, after two full
        // pages the offset is 40; a third page of 12 students sets hasMore to false and leaves the
        // offset at 40.
        getCompositeDisposable().add(getDataManager().getBatchTestStats(getDataManager().getAccessToken(), batchTestId, 20, pageOffset)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(batchTestStatsModel -> {
                    if (!isViewAttached()) return;
                    setLoading(false);
                    // Fewer than 20 students ends paging; a full page moves the offset by 20. Null
                    // stats or students throw here and reach the error handler below.
                    if (batchTestStatsModel.getBatchStats().getStudents().size() < 20)
                        setHasMore(false);
                    else {
                        setHasMore(true);
                        pageOffset += 20;
                    }
                    getView().hideLoading();
                    // clear tells the view whether to replace the list or append this page to it.
                    getView().showBatchStats(batchTestStatsModel.getBatchStats(), clear);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    Bundle bundle = new Bundle();
                    bundle.putInt("PARAM_BATCH_TEST_ID", batchTestId);
                    bundle.putBoolean("PARAM_STUDENT_CLEAR", clear);
                    // The retry bundle keeps clear so a retried first page still replaces the
                    // list. A failure in the success handler above (null stats or students) is
                    // not a RetrofitException and is reported as an unexpected error.
                    handleError(throwable instanceof RetrofitException ? (RetrofitException) throwable
                            : RetrofitException.fromThrowable(throwable), bundle, "GET_TEST_STATS_API");
                    // The view hides the loading state and is told the load failed, after
                    // handleError has received the retry details.
                    getView().hideLoading();
                    getView().onBatchStatsFailed();
                }));
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
