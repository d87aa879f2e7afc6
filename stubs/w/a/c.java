// Stand-in for an outside permissions enum (not served): each constant holds its Android permission string.
package w.a;

import android.Manifest;

public enum c {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    CAMERA(Manifest.permission.CAMERA),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

    private final String permission;

    c(String permission) {
        this.permission = permission;
    }

    /** The Android permission string. */
    public String a() {
        return permission;
    }

    /** The constant for an Android permission string, or null if there is none. */
    public static c fromPermission(String permission) {
        for (c value : values()) {
            if (value.permission.equals(permission)) {
                return value;
            }
        }
        return null;
    }
}
