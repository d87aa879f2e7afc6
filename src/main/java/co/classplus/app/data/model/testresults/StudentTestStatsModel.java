package co.classplus.app.data.model.testresults;

/**
 * A wrapper around one student's stats for a test.
 */
public class StudentTestStatsModel {
    // null when the student has no stats
    private StudentTestStats studentTestStats;

    public StudentTestStatsModel() {
    }

    public StudentTestStats getStudentTestStats() {
        return studentTestStats;
    }
}
