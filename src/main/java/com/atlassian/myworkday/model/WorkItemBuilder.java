/*
 * Collects work item fields one at a time and assembles them into a WorkItem together with the
 * Item it points at. The copy constructor flattens an existing work item and its Item into the
 * builder's fields. A caller can then change a few values and call createWorkItem to get a
 * replacement, since Items are replaced rather than modified in place. Each setter returns the
 * builder, so calls can be chained.
 */
package com.atlassian.myworkday.model;

public class WorkItemBuilder {
    private long id;
    private String user;

    private String description;
    private boolean completed;
    private boolean deletable;

    private String globalId;

    private String iconUrl;
    private String url;
    private String title;

    private String category;
    private String metadata;

    /**
     * Fields that are never set keep Java defaults: zero id, false flags and null strings, which
     * createWorkItem passes through as they are.
     */
    public WorkItemBuilder() {
    }

    /**
     * Expects the work item to have a non-null Item, because every Item field is read through
     * getItem().
     */
    public WorkItemBuilder(WorkItem workItem) {
        this.id = workItem.getId();
        this.user = workItem.getUser();
        this.description = workItem.getDescription();
        this.completed = workItem.isCompleted();
        this.deletable = workItem.isDeletable();

        this.globalId = workItem.getItem().getGlobalId();

        this.iconUrl = workItem.getItem().getIconUrl();
        this.title = workItem.getItem().getTitle();

        this.url = workItem.getItem().getUrl();
        this.category = workItem.getItem().getCategory();
        this.metadata = workItem.getItem().getMetadata();
    }


    public WorkItemBuilder id(long id) {
        this.id = id;
        return this;
    }

    public WorkItemBuilder user(String user) {
        this.user = user;
        return this;
    }

    public WorkItemBuilder description(String description) {
        this.description = description;
        return this;
    }

    public WorkItemBuilder completed(boolean completed) {
        this.completed = completed;
        return this;
    }

    public WorkItemBuilder deletable(boolean deletable) {
        this.deletable = deletable;
        return this;
    }

    public WorkItemBuilder globalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public WorkItemBuilder iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public WorkItemBuilder title(String title) {
        this.title = title;
        return this;
    }

    public WorkItemBuilder url(String url) {
        this.url = url;
        return this;
    }

    public WorkItemBuilder category(String category) {
        this.category = category;
        return this;

    }

    public WorkItemBuilder metadata(String metadata) {
        this.metadata = metadata;
        return this;
    }

    /**
     * Builds a fresh Item from the six Item fields and a fresh WorkItem around it on every call,
     * so repeated calls give separate objects that share no Item instance.
     */
    public WorkItem createWorkItem() {
        Item item = new Item(
                globalId,
                iconUrl,
                title,
                url,
                category,
                metadata
        );

        return new WorkItem(
                id,
                user,
                description,
                completed,
                deletable,
                item);
    }
}
