/*
 * Converts a WorkItem to and from JSON. The constructor copies a work item's fields and wraps its
 * item in a nested JsonItem for Jackson to write. createWorkItem rebuilds a WorkItem through
 * WorkItemBuilder from what Jackson read.
 */
package com.atlassian.myworkday.rest;

import com.atlassian.myworkday.model.WorkItem;
import com.atlassian.myworkday.model.WorkItemBuilder;

import org.codehaus.jackson.annotate.JsonProperty;

public class JsonWorkItem
{
    @JsonProperty
    private long id;
    @JsonProperty
    private String user;
    @JsonProperty
    private String description;
    @JsonProperty
    private boolean completed;
    @JsonProperty
    private boolean deletable;
    @JsonProperty
    private JsonItem item;

    /**
     * Jackson uses this constructor to create an instance before it sets the annotated fields from
     * JSON.
     */
    private JsonWorkItem()
    {
    }

    public JsonWorkItem(final WorkItem workItem)
    {
        this.id = workItem.getId();
        this.user = workItem.getUser();
        this.description = workItem.getDescription();
        this.completed = workItem.isCompleted();
        this.deletable = workItem.isDeletable();
        // Requires the work item's item to be non-null.
        this.item = new JsonItem(workItem.getItem());
    }

    public long getId()
    {
        return id;
    }

    public String getUser()
    {
        return user;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public boolean isDeletable()
    {
        return deletable;
    }

    public JsonItem getItem()
    {
        return item;
    }

    /**
     * The username argument replaces the user read from JSON, and id is not passed to the builder.
     * The nested item's six fields map onto the builder methods of the same meaning. Requires item
     * to be non-null.
     */
    public WorkItem createWorkItem(String username)
    {
        return new WorkItemBuilder()
                .user(username)
                .description(description)
                .completed(completed)
                .deletable(deletable)
                .globalId(item.getGlobalId())
                .iconUrl(item.getIconUrl())
                .title(item.getTitle())
                .url(item.getUrl())
                .category(item.getCategory())
                .metadata(item.getMetadata())
                .createWorkItem();
    }
}
