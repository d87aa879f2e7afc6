/*
 * Has the same id, name and image as FacultiesInfoModel plus a list of permission texts with their
 * allowed flags; the list starts null, not empty, so check it before iterating.
 */
package co.classplus.app.data.model.videostore.overview.faculty;

import java.util.ArrayList;

public class RecommendedFacultyModel {
    private int id;
    private String name;
    private String image;
    private ArrayList<FacultyPermissionTextModel> permissions;

    public RecommendedFacultyModel() {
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

    public ArrayList<FacultyPermissionTextModel> getPermissions() {
        return permissions;
    }
}
