/*
 * Presenter for a timetable screen. It loads events in pages of 30, deletes events and opens test
 * links through DataManager, subscribing on the io scheduler and handling results on the ui
 * scheduler. It also answers date and time questions about events for the view. pageOffset,
 * hasMore and loading hold the paging state that loadEvents updates and the view reads. Delete and
 * test-link failures go to handleError with a tag and bundle, which retryApi uses to repeat the
 * call.
 */
package app.timetable.presenter;

import android.os.Bundle;

import co.alicia.rnbfj.R;
import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.classplus.app.ui.base.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import javax.inject.Inject;

import app.data.DataManager;
import app.deeplink.CommonUtils;
import app.deeplink.DateUtils;
import app.deeplink.rx.SchedulerProvider;

public class TimetablePresenter<V extends TimetableView> extends BasePresenter<V> implements TimetableContract<V> {
    public int pageOffset = 0;
    public boolean hasMore = true;
    public boolean loading = false;

    @Inject
    public TimetablePresenter(DataManager mDataManager, SchedulerProvider mSchedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
        super(mDataManager, mSchedulerProvider, mCompositeDisposable);
    }

    @Override
    public void loadEvents(String batchCode, String date, HashSet<Integer> eventType, int eventFilter, Boolean showLoader) {
        // showLoader also acts as the reset flag. When true, paging restarts at offset 0 and the
        // view is told to replace its list. As a Boolean, a null value throws when it is unboxed.
        getView().showLoading();

        if (showLoader)
            resetPaging();

        setLoading(true);

        // A student id is sent only when the user is not a tutor but is a parent; otherwise null
        // is sent.
        Integer studentId = null;

        if (!isTutor()) {
            if (isParent()) {
                studentId = getDataManager().getStudentId();
            }
        }

        // The event types are sent as the set's toString form, for example "[1, 3]", or as null
        // when the set is empty. Pages hold 30 events, starting at pageOffset.
        getCompositeDisposable().add(getDataManager().getTimetableEvents(getDataManager().getAccessToken(), batchCode, studentId, 30, pageOffset, date, eventType.isEmpty() ? null : eventType.toString(), eventFilter)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(timetableListModel -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    // If the model, its events or the event list is null, nothing is passed to the
                    // view and the paging fields are left as they were.
                    if (timetableListModel != null && timetableListModel.getEvents() != null && timetableListModel.getEvents().getTimetableEvents() != null) {

                        // A full page of 30 moves the offset by 30 and keeps paging open. A page
                        // of 12 sets hasMore to false and leaves the offset unchanged.
                        if (timetableListModel.getEvents().getTimetableEvents().size() < 30)
                            setHasMore(false);
                        else {
                            setHasMore(true);
                            pageOffset += 30;
                        }

                        setLoading(false);
                        getView().showTimetableEvents(timetableListModel.getEvents().getTimetableEvents(), batchCode, showLoader);
                    }
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    // Load errors are shown only as a message, with no retry bundle.
                    getView().showError(throwable.getMessage());
                }));

    }


    @Override
    public void deleteEvent(int eventId) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().deleteTimetableEvent(getDataManager().getAccessToken(), eventId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponse -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    getView().onEventDeleted();
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    Bundle bundle = new Bundle();
                    // This key and the DELETE_EVENT_API tag must match the case in retryApi.
                    bundle.putInt("PARAM_EVENT_ID", eventId);
                    handleError((RetrofitException) throwable, bundle, "DELETE_EVENT_API");
                }));
    }

    @Override
    public boolean isEventPast(String timeStamp, String dateFormat) {
        // The current time is formatted with dateFormat and parsed back, so the comparison is only
        // as precise as that pattern. With a date-only pattern, now becomes today's midnight, so
        // an event earlier today does not count as past.
        Date currentDate = DateUtils.parseDate(CommonUtils.getCurrentDate(dateFormat), dateFormat);

        return DateUtils.parseDate(timeStamp, dateFormat).before(currentDate);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean isSameDay(String dateTime, String dateFormat) {
        // The match is on exact text, so dateTime must be formatted with the same pattern to match
        // today.
        return CommonUtils.getCurrentDate(dateFormat).equals(dateTime);
    }

    public void resetPaging() {
        pageOffset = 0;
        setHasMore(true);
    }

    @Override
    public String formatDate(String date) {
        // Converts from the date_format resource pattern to a full weekday, two-digit day, full
        // month and four-digit year. It reads the view's context, so it needs an attached view.
        return DateUtils.formatDate(date, getView().getContext().getString(R.string.date_format), "EEEE, dd MMMM yyyy");
    }

    /**
     * Delete and test-link tags repeat their call with the saved arguments; any other tag leads to
     * no call.
     */
    @Override
    public void retryApi(Bundle bundle, String tag) {
        if (tag.contentEquals("Get_Timetable_API")) {
        } else if (tag.equals("TEST_LINK_API")) {
            loadTestLink(bundle.getParcelable("param_batch_test"));

        } else if (tag.equals("DELETE_EVENT_API")) {
            deleteEvent(bundle.getInt("PARAM_EVENT_ID"));
        }
    }

    @Override
    public boolean getHasMore() {
        return this.hasMore;
    }

    public void loadTestLink(TestBaseModel batchTestModel) {
        getView().showLoading();
        // On success the view opens the link with the same model. On failure the model is saved
        // under param_batch_test for retryApi.
        getCompositeDisposable().add(getDataManager().getTestLink(getDataManager().getAccessToken(), batchTestModel.getBatchTestId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(testLinkModel -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    getView().openTestLink(testLinkModel.getTestLink(), batchTestModel);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("param_batch_test", batchTestModel);
                    handleError((RetrofitException) throwable, bundle, "TEST_LINK_API");
                }));
    }

    @Override
    public boolean isEventActive(String currentDate, String startTime, String endTime, String startEventDate, String endEventDate, String dateFormat, boolean isSameDay) {
        try {
            if (isSameDay) {

                if (startTime != null && endTime != null) {
                    // times are compared as HHmmss numbers
                    Long currentTime = Long.parseLong(new SimpleDateFormat("HH:mm:ss").format(new Date()).replace(":", ""));
                    Long startEventTime = Long.parseLong(startTime.replace(":", ""));
                    Long endEventTime = Long.parseLong(endTime.replace(":", ""));

                    if (startEventTime <= currentTime && endEventTime > currentTime)
                        return true;
                }
                return false;
            }

            // On other days, the current date must be strictly after the event's start date and
            // strictly before its end date. If it is, the call repeats as a same-day check so the
            // time of day still applies. On the first or last event date this path returns false.
            Date currentDt = DateUtils.parseDate(currentDate, dateFormat);
            Date startEventDt = DateUtils.parseDate(startEventDate, dateFormat);
            Date endEventDt = DateUtils.parseDate(endEventDate, dateFormat);

            if (!startEventDt.before(currentDt) || !currentDt.before(endEventDt))
                return false;

            else {
                return isEventActive(currentDate, startTime, endTime, startEventDate, endEventDate, dateFormat, true);
            }

        } catch (Exception e) {
            // Any failure, such as an unparsable time or a null date, is logged and treated as not
            // active.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
