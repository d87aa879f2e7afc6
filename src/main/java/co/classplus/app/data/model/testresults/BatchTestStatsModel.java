/*
 * Wraps one BatchStats, which is null when not provided.
 */
package co.classplus.app.data.model.testresults;

public class BatchTestStatsModel {
    private BatchStats batchStats;

    public BatchTestStatsModel() {
    }

    public BatchStats getBatchStats() {
        return batchStats;
    }
}
