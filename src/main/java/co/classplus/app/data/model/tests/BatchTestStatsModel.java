package co.classplus.app.data.model.tests;

public class BatchTestStatsModel {
    private BatchStats batchStats;

    public BatchTestStatsModel() {
    }

    public BatchStats getBatchStats() {
        return batchStats;
    }
}
