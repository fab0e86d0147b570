/*
 * Converts a Notification to and from JSON. The constructor flattens a notification into annotated
 * fields for Jackson to write, and its item becomes a nested JsonItem object. After Jackson has
 * read those fields back, createNotification rebuilds a Notification through NotificationBuilder.
 */
package com.atlassian.myworkday.rest;

import com.atlassian.myworkday.model.Notification;
import com.atlassian.myworkday.model.NotificationBuilder;

import org.codehaus.jackson.annotate.JsonProperty;

public class JsonNotification
{
    @JsonProperty
    private long id;
    @JsonProperty
    private String user;
    @JsonProperty
    private String iconUrl;
    @JsonProperty
    private String title;
    @JsonProperty
    private String description;
    @JsonProperty
    private long timestamp;
    @JsonProperty
    private JsonItem item;

    /**
     * Jackson needs this constructor to create an instance before it fills the annotated fields
     * from JSON.
     */
    private JsonNotification()
    {
    }

    public JsonNotification(Notification notification)
    {
        this.id = notification.getId();
        this.user = notification.getUser();
        this.iconUrl = notification.getIconUrl();
        this.title = notification.getTitle();
        this.description = notification.getDescription();
        this.timestamp = notification.getTimestamp();
        // Requires the notification's item to be non-null.
        this.item = new JsonItem(notification.getItem());
    }

    public long getId()
    {
        return id;
    }

    public String getUser()
    {
        return user;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public JsonItem getItem()
    {
        return item;
    }

    /**
     * The username argument replaces the user read from JSON, and id and timestamp are not passed
     * to the builder. The item's iconUrl goes to itemIconUrl and its title to itemTitle, which
     * keeps them apart from the notification's own iconUrl and title. Requires item to be
     * non-null.
     */
    public Notification createNotification(String username)
    {
        return new NotificationBuilder()
                .user(username)
                .iconUrl(iconUrl)
                .title(title)
                .description(description)
                .globalId(item.getGlobalId())
                .itemIconUrl(item.getIconUrl())
                .itemTitle(item.getTitle())
                .url(item.getUrl())
                .category(item.getCategory())
                .metadata(item.getMetadata())
                .createNotification();
    }
}
