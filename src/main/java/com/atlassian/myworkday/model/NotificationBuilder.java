package com.atlassian.myworkday.model;

/**
 * Holds the notification fields and the fields of its Item in one flat set, so createNotification
 * can build both. The notification's own icon and title are iconUrl and title; the item's are
 * itemIconUrl and itemTitle. Fields never set stay null or zero.
 */
public class NotificationBuilder {
    private long id;
    private String user;

    private String iconUrl;
    private String title;
    private String description;
    private long timestamp;

    private String globalId;

    private String itemIconUrl;
    private String itemTitle;
    private String url;

    private String category;
    private String metadata;

    public NotificationBuilder() {
    }

    /**
     * Copies every field and flattens the nested Item. A notification whose getItem() returns null
     * makes this throw NullPointerException.
     */
    public NotificationBuilder(Notification notification) {
        this.id = notification.getId();
        this.user = notification.getUser();
        this.iconUrl = notification.getIconUrl();
        this.title = notification.getTitle();
        this.description = notification.getDescription();
        this.timestamp = notification.getTimestamp();

        this.globalId = notification.getItem().getGlobalId();

        this.itemIconUrl = notification.getItem().getIconUrl();
        this.itemTitle = notification.getItem().getTitle();

        this.url = notification.getItem().getUrl();
        this.category = notification.getItem().getCategory();
        this.metadata = notification.getItem().getMetadata();
    }

    public NotificationBuilder user(String user) {
        this.user = user;
        return this;
    }

    public NotificationBuilder iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public NotificationBuilder title(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder description(String description) {
        this.description = description;
        return this;
    }

    public NotificationBuilder globalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public NotificationBuilder itemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
        return this;
    }

    public NotificationBuilder itemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    public NotificationBuilder url(String url) {
        this.url = url;
        return this;
    }

    public NotificationBuilder category(String category) {
        this.category = category;
        return this;
    }

    public NotificationBuilder metadata(String metadata) {
        this.metadata = metadata;
        return this;
    }

    /**
     * Always builds a new Item from the builder's fields, so the result never shares the source
     * notification's Item instance.
     */
    public Notification createNotification() {
        Item item = new Item(
                globalId,
                itemIconUrl,
                itemTitle,
                url,
                category,
                metadata
        );

        return new Notification(
                id,
                user,
                iconUrl,
                title,
                description,
                timestamp,
                item);
    }
}
