package app.teststats.presenter;

import co.classplus.app.data.model.base.TestBaseModel;
import co.classplus.app.data.model.testresults.BatchStats;
import co.classplus.app.data.model.testresults.StudentTestStats;
import co.classplus.app.ui.base.BaseView;

public interface TestStatsView extends BaseView {
    void showStudentTestStats(StudentTestStats stats);

    void onStudentStatsUnavailable();

    void showBatchStats(BatchStats batchStats, boolean clear);

    void onBatchStatsFailed();

    void openTestLink(String testLink, TestBaseModel batchTest);
}
