/*
 * Holds one user's notification as final fields set once in the constructor: its own icon, title,
 * description and timestamp, plus a reference to the Item it points at. The getters hand back the
 * stored values unchanged, so an instance never changes after it is built.
 */
package com.atlassian.myworkday.model;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A notification belongs to a specific user and points at an {@link Item}.
 */
public class Notification {
    private final long id;
    private final String user;
    private final String iconUrl;
    private final String title;
    private final String description;
    private final long timestamp;
    /**
     * The referenced Item may be shared with other notifications and work items, so its icon and
     * title are kept apart from this notification's own icon and title.
     */
    private final Item item;

    public Notification(long id,
                        String user,
                        String iconUrl,
                        String title,
                        String description,
                        long timestamp,
                        Item item) {
        this.id = id;
        this.user = user;
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
        this.timestamp = timestamp;
        this.item = item;
    }

    public long getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Nests the Item's own toString output under the item key, so one call prints the notification
     * and its target together.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("user", user)
                .append("iconUrl", iconUrl)
                .append("title", title)
                .append("description", description)
                .append("timestamp", timestamp)
                .append("item", item)
                .toString();
    }
}
