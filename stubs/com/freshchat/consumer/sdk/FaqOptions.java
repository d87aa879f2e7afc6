// Stand-in for Freshchat's FaqOptions (not served): keeps the tag filter and contact-us flags.
package com.freshchat.consumer.sdk;

import java.util.List;

public class FaqOptions {
    public enum FilterType { CATEGORY, ARTICLE }

    List<String> tags;
    String title;
    FilterType filterType;
    public boolean contactUsOnAppBar = true;
    public boolean contactUsOnFaqScreens = true;
    public boolean contactUsOnFaqNotHelpful = true;

    public FaqOptions showContactUsOnAppBar(boolean show) {
        contactUsOnAppBar = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        contactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        contactUsOnFaqNotHelpful = show;
        return this;
    }

    public FaqOptions filterByTags(List<String> tags, String title, FilterType filterType) {
        this.tags = tags;
        this.title = title;
        this.filterType = filterType;
        return this;
    }
}
