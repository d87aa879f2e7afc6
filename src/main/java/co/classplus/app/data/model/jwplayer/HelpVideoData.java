/*
 * Describes one help video by id, url, type and button text, all strings with no setters;
 * OrganizationDetails holds a list of these.
 */
package co.classplus.app.data.model.jwplayer;

public class HelpVideoData {
    private String id;
    private String url;
    private String type;
    private String buttonText;

    public HelpVideoData() {
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getButtonText() {
        return buttonText;
    }
}
