package co.classplus.app.data.model.base;

public class StudentBaseModel {
    private int studentId;
    private String name;
    private String imageUrl;

    public StudentBaseModel() {
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
