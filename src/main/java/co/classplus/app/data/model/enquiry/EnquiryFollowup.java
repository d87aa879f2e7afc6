package co.classplus.app.data.model.enquiry;

/**
 * A follow-up option: its name comes from the reply, and its icon is filled in locally through
 * setIcon.
 */
public class EnquiryFollowup {
    private String name;
    // drawable resource id, set by the app (not sent by the server)
    private int icon;

    public EnquiryFollowup() {
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
