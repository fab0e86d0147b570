/*
 * Carries one user's work item and the Item it points at in final fields set once by the
 * constructor, with getters and a debugging string and no other behaviour.
 */
package com.atlassian.myworkday.model;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A work item belongs to a specific user and points at an {@link Item}.
 */
public class WorkItem {
    private final long id;
    private final String user;
    private final String description;
    private final boolean completed;
    private final boolean deletable;
    private final Item item;

    /**
     * No argument is checked, so a null user, description or item is kept as given; the item
     * reference itself is stored, so getItem hands back the very instance the caller passed in.
     */
    public WorkItem(long id,
                    String user,
                    String description,
                    boolean completed,
                    boolean deletable,
                    Item item) {
        this.id = id;
        this.user = user;
        this.description = description;
        this.completed = completed;
        this.deletable = deletable;
        this.item = item;
    }

    public long getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public String toString() {
        // ToStringBuilder's default style prints the class name and identity hash, then the fields
        // in brackets, showing a null field as <null> and the item through its own toString.
        return new ToStringBuilder(this)
                .append("id", id)
                .append("user", user)
                .append("description", description)
                .append("completed", completed)
                .append("deletable", deletable)
                .append("item", item)
                .toString();
    }
}
