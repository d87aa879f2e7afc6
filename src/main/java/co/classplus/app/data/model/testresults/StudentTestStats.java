/*
 * Holds one student's test result: id, name, rank, and marks out of maxMarks, both floats, so a
 * score such as 37.5 of 50 keeps its half mark.
 */
package co.classplus.app.data.model.testresults;

public class StudentTestStats {
    private int studentId;
    private String name;
    private float marks;
    private float maxMarks;
    private int rank;

    public StudentTestStats() {
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public float getMarks() {
        return marks;
    }

    public float getMaxMarks() {
        return maxMarks;
    }

    public int getRank() {
        return rank;
    }
}
