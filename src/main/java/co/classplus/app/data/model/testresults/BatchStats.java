/*
 * Summarizes a batch's test results: a student count, a float average and a per-student list,
 * which may be null because it has no initializer.
 */
package co.classplus.app.data.model.testresults;

import java.util.ArrayList;

public class BatchStats {
    private int totalStudents;
    private float averageMarks;
    private ArrayList<StudentTestStats> students;

    public BatchStats() {
    }

    public int getTotalStudents() {
        return totalStudents;
    }

    public float getAverageMarks() {
        return averageMarks;
    }

    public ArrayList<StudentTestStats> getStudents() {
        return students;
    }
}
