/*
 * Holds the user, their settings, their organization details and the session credentials: an
 * access token, a refresh token and a long expiry time.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.base.UserBaseModel;

/** The "data" object of a login reply; the role classes extend it with their own fields. */
public class UserLoginDetails {
    private UserBaseModel user;
    private UserSettings userSettings;
    private OrganizationDetails organizationDetails;
    private String token;
    /**
     * BasePresenter sends a stored refresh token to get a new access token when a request fails
     * with an expired token, so the user need not log in again.
     */
    private String refreshToken;
    private long tokenExpiryTime;

    public UserLoginDetails() {
    }

    public UserBaseModel getUser() {
        return user;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public OrganizationDetails getOrganizationDetails() {
        return organizationDetails;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    /**
     * Three per-channel settings held as ints; each is 0 when absent, and there are no setters.
     */
    public static class UserSettings {
        private int sms;
        private int emails;
        private int notifications;

        public UserSettings() {
        }

        public int getSms() {
            return sms;
        }

        public int getEmails() {
            return emails;
        }

        public int getNotifications() {
            return notifications;
        }
    }
}
