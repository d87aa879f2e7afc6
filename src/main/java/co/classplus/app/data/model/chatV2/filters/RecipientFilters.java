/*
 * Holds the options a recipient filter can offer: three UserType lists for recipients, batches and
 * courses, plus one AppDownloads section. The three lists start empty, so they can be iterated
 * without a null check.
 */
package co.classplus.app.data.model.chatV2.filters;

import java.util.ArrayList;

public class RecipientFilters {
    private ArrayList<UserType> recipients = new ArrayList<>();
    private ArrayList<UserType> batches = new ArrayList<>();
    private ArrayList<UserType> courses = new ArrayList<>();
    /**
     * Unlike the lists, this starts null, so callers check it before reading its section.
     */
    private AppDownloads appDownloads;

    public RecipientFilters() {
    }

    public ArrayList<UserType> getRecipients() {
        return recipients;
    }

    public ArrayList<UserType> getBatches() {
        return batches;
    }

    public ArrayList<UserType> getCourses() {
        return courses;
    }

    public AppDownloads getAppDownloads() {
        return appDownloads;
    }
}
