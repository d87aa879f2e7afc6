/*
 * Extends UserLoginDetails with the tutor's id and premium plan details: a long expiry, an int
 * status and a string type. The upgrade model stays a raw Gson JsonObject, so callers read its
 * keys themselves.
 */
package co.classplus.app.data.model.login_signup_otp;

import com.google.gson.JsonObject;

public class TutorLoginDetails extends UserLoginDetails {
    private int tutorId;
    private long premiumExpiry;
    private int premiumStatus;
    private String premiumType;
    private JsonObject upgradeToProModel;

    public TutorLoginDetails() {
    }

    public int getTutorId() {
        return tutorId;
    }

    public long getPremiumExpiry() {
        return premiumExpiry;
    }

    public int getPremiumStatus() {
        return premiumStatus;
    }

    public String getPremiumType() {
        return premiumType;
    }

    public JsonObject getUpgradeToProModel() {
        return upgradeToProModel;
    }
}
