/*
 * Groups a section name with a list of UserType options; the list starts empty rather than null,
 * while the section name starts null.
 */
package co.classplus.app.data.model.chatV2.filters;

import java.util.ArrayList;

public class AppDownloads {
    private String sectionName;
    private ArrayList<UserType> appDownloadsList = new ArrayList<>();

    public AppDownloads() {
    }

    public String getSectionName() {
        return sectionName;
    }

    public ArrayList<UserType> getAppDownloadsList() {
        return appDownloadsList;
    }
}
