/*
 * Holds an organization's identity, its feature flags and two lists: help videos and toolbar
 * items. The flags are ints, so callers compare them with 1 rather than testing a boolean.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.jwplayer.HelpVideoData;

import java.util.ArrayList;

public class OrganizationDetails {
    private int orgId;
    private String orgName;
    private String orgCode;
    private String youtubeKey;
    // e.g. "5k"; may be null
    private String studentCount;
    // flags below are 0/1
    private int isContentStoreFeature;
    private int isStoreEnabled;
    private int isGroupStudyEnabled;
    private int isWatermarkActive;
    private int isHelpVideoEnabled;
    /**
     * Neither list has an initializer, so both stay null when absent and callers must check before
     * reading; HomeBaseActivity reads the first toolbar item's title through null-safe calls.
     */
    private ArrayList<HelpVideoData> helpVideos;
    private ArrayList<ToolbarItem> toolbarItems;

    public OrganizationDetails() {
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public int getIsContentStoreFeature() {
        return isContentStoreFeature;
    }

    public int getIsStoreEnabled() {
        return isStoreEnabled;
    }

    public int getIsGroupStudyEnabled() {
        return isGroupStudyEnabled;
    }

    public int getIsWatermarkActive() {
        return isWatermarkActive;
    }

    public int getIsHelpVideoEnabled() {
        return isHelpVideoEnabled;
    }

    public ArrayList<HelpVideoData> getHelpVideos() {
        return helpVideos;
    }

    public ArrayList<ToolbarItem> getToolbarItems() {
        return toolbarItems;
    }
}
