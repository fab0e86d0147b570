package com.atlassian.myworkday.model;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An Item is the actual thing that's pointed at in a
 * notification/workitem/mention/whatever, e.g. a link to a JIRA issue.
 * Multiple notifications and workitems can refer to the same Item.
 * <p/>
 * Items are immutable - they are completely replaced if they change.
 * <p/>
 * Notifications/WorkItems on the other hand are user centric.
 */
public class Item {
    /**
     * Arguments are stored as given, without null checks or copying, and an Item is never modified
     * after construction.
     */
    public Item(String globalId,
                String iconUrl,
                String title,
                String url,
                String category,
                String metadata) {

        this.globalId = globalId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.url = url;
        this.category = category;
        this.metadata = metadata;
    }

    private final String iconUrl;
    private final String title;
    private final String url;
    private final String globalId;
    private final String category;
    private final String metadata;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Identifier of the item shared by the notifications and workitems that refer to it.
     */
    public String getGlobalId() {
        return globalId;
    }

    /**
     * Category should be something like "confluence-page" or "jira-issue"
     */
    public String getCategory() {
        return category;
    }

    /**
     * Metadata is some json that can be passed directly to the frontend
     */
    public String getMetadata() {
        return metadata;
    }

    /**
     * Item keeps identity equality because equals and hashCode are not overridden, so the globalId
     * is what identifies the same item.
     */
    @Override
    public String toString() {
        // Metadata is printed in full, so long JSON makes this output long.
        return new ToStringBuilder(this)
                .append("iconUrl", iconUrl)
                .append("title", title)
                .append("url", url)
                .append("globalId", globalId)
                .append("category", category)
                .append("metadata", metadata)
                .toString();
    }
}
