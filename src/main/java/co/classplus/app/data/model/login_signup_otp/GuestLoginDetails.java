/*
 * Adds a guest id, which defaults to 0, to the fields inherited from UserLoginDetails.
 */
package co.classplus.app.data.model.login_signup_otp;

public class GuestLoginDetails extends UserLoginDetails {
    private int guestId;

    public GuestLoginDetails() {
    }

    public int getGuestId() {
        return guestId;
    }
}
