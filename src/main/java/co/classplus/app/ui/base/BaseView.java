package co.classplus.app.ui.base;

import android.content.Context;

/** What a presenter asks of its screen. */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    /**
     * Presenters use this to look up string resources for error messages.
     */
    Context getContext();
}
