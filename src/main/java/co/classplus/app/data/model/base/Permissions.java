package co.classplus.app.data.model.base;

import androidx.annotation.DrawableRes;

/** One row of the permissions dialog, built by the app. */
public class Permissions {
    @DrawableRes
    private int permissionImage;
    private String permissionTitle;
    private String permissionText;

    public Permissions() {
    }

    public int getPermissionImage() {
        return permissionImage;
    }

    public void setPermissionImage(int permissionImage) {
        this.permissionImage = permissionImage;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    public String getPermissionText() {
        return permissionText;
    }

    public void setPermissionText(String permissionText) {
        this.permissionText = permissionText;
    }
}
