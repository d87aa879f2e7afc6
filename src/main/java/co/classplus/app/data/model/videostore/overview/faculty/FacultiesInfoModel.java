/*
 * A basic faculty record of an int id, a name and an image string, with no setters; id is 0 when
 * absent.
 */
package co.classplus.app.data.model.videostore.overview.faculty;

public class FacultiesInfoModel {
    private int id;
    private String name;
    private String image;

    public FacultiesInfoModel() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
