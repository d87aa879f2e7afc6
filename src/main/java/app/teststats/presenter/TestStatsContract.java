package app.teststats.presenter;

import android.os.Bundle;

import co.classplus.app.data.model.base.TestBaseModel;

public interface TestStatsContract<V extends TestStatsView> {
    boolean getHasMore();

    void setBatchTest(TestBaseModel batchTest);

    TestBaseModel getBatchTest();

    void loadStudentStats(int batchTestId, String batchCode);

    void loadBatchStats(boolean clear, int batchTestId);

    void loadTestLink(TestBaseModel batchTestModel);

    String formatStartTime(String startTime);

    String formatEndTime(String endTime);

    void retryApi(Bundle bundle, String tag);

    boolean isLoading();
}
