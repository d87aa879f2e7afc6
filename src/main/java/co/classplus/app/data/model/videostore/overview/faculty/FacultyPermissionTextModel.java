/*
 * Pairs a permission's display text with whether it is allowed; isAllowed is false when unset.
 */
package co.classplus.app.data.model.videostore.overview.faculty;

public class FacultyPermissionTextModel {
    private String permissionText;
    private boolean isAllowed;

    public FacultyPermissionTextModel() {
    }

    public String getPermissionText() {
        return permissionText;
    }

    public boolean isAllowed() {
        return isAllowed;
    }
}
