/*
 * Keeps the presenter's view between onAttach and onDetach, along with the data manager,
 * schedulers and subscription bag that subclasses reach through getters. handleError sorts a
 * RetrofitException three ways: a token refresh, the server's message, or a stock string from
 * resources.
 */
package co.classplus.app.ui.base;

import android.os.Bundle;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

import app.data.DataManager;
import app.deeplink.Analytics;
import app.deeplink.rx.SchedulerProvider;
import co.alicia.rnbfj.R;
import co.classplus.app.data.network.retrofit.RetrofitException;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters: the attached view, the session, and error handling like BaseViewModel's
 * (an expired token is refreshed and the failed request replayed through retryApi).
 */
public class BasePresenter<V extends BaseView> {
    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V view;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    public void onAttach(V view) {
        this.view = view;
    }

    public void onDetach() {
        // Clearing, not disposing, cancels pending work but keeps the bag usable, so the same
        // presenter can be attached again and add new subscriptions.
        compositeDisposable.clear();
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public boolean isTutor() {
        return dataManager.getUserRole() == Analytics.UserRole.TUTOR.getValue();
    }

    public boolean isParent() {
        return dataManager.getUserRole() == Analytics.UserRole.PARENT.getValue();
    }

    /** Replays a failed request; each presenter knows its tags. */
    public void retryApi(Bundle bundle, String tag) {
    }

    public void handleError(RetrofitException e, Bundle bundle, String tag) {
        // A detached presenter drops the error entirely, so not even an expired token starts a
        // refresh.
        if (!isViewAttached()) return;
        // All three must hold: kind HTTP, status 401 and the body's tokenExpired flag; a 401
        // without the flag falls through to the message branch.
        if (e.getKind() == RetrofitException.Kind.HTTP && e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED && e.isTokenExpired()) {
            refreshToken(bundle, tag);
        } else if (e.getKind() == RetrofitException.Kind.HTTP && e.getErrorMessage() != null) {
            getView().showError(e.getErrorMessage());
        } else {
            // Network failures get the connection string; UNEXPECTED errors and HTTP errors with
            // no server message, such as the -1 no-response case, get the generic one.
            getView().showError(getView().getContext().getString(e.getKind() == RetrofitException.Kind.NETWORK
                    ? R.string.connection_error : R.string.some_error));
        }
    }

    private void refreshToken(Bundle bundle, String tag) {
        JsonObject params = new JsonObject();
        params.addProperty("refreshToken", dataManager.getRefreshToken());
        params.addProperty("orgId", dataManager.getOrgId());
        // Added to the bag so that onDetach cancels a refresh still in flight; the call runs on
        // the io scheduler and delivers on the ui one.
        compositeDisposable.add(dataManager.refreshAccessToken(params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> {
                    dataManager.setAccessToken(response.getAuthToken().getToken());
                    dataManager.setTokenExpiryTime(response.getAuthToken().getTokenExpiryTime());
                    // The new token and expiry are saved first so they are in place when the call
                    // is replayed; the base retryApi is empty, so a presenter that does not
                    // override it only refreshes.
                    retryApi(bundle, tag);
                }, throwable -> {
                    // A failed refresh shows the generic error, never the server's message, and
                    // does not retry.
                    if (isViewAttached()) getView().showError(getView().getContext().getString(R.string.some_error));
                }));
    }
}
