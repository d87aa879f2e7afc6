package app.timetable.presenter;

import java.util.ArrayList;

import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.model.timetable.TimetableEvent;
import co.classplus.app.ui.base.BaseView;

public interface TimetableView extends BaseView {
    void showTimetableEvents(ArrayList<TimetableEvent> events, String batchCode, boolean clear);

    void onEventDeleted();

    void openTestLink(String testLink, TestBaseModel batchTest);
}
