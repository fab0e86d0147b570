/*
 * Holds the six string fields of an Item in a form Jackson can write to and read from JSON. The
 * constructor copies the fields once, and the getters expose them. Both JSON wrappers use this
 * class for the nested item object.
 */
package com.atlassian.myworkday.rest;

import com.atlassian.myworkday.model.Item;

import org.codehaus.jackson.annotate.JsonProperty;

public class JsonItem
{
    @JsonProperty
    private String globalId;
    @JsonProperty
    private String iconUrl;
    @JsonProperty
    private String title;
    @JsonProperty
    private String url;
    @JsonProperty
    private String category;
    @JsonProperty
    private String metadata;

    /**
     * Jackson calls this no-argument constructor when reading JSON, then sets the annotated fields
     * directly.
     */
    private JsonItem()
    {
    }

    /**
     * The item must be non-null, because each field is read through its getter.
     */
    public JsonItem(final Item item)
    {
        this.globalId = item.getGlobalId();
        this.iconUrl = item.getIconUrl();
        this.title = item.getTitle();
        this.url = item.getUrl();
        this.category = item.getCategory();
        this.metadata = item.getMetadata();
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public String getGlobalId()
    {
        return globalId;
    }

    public String getCategory()
    {
        return category;
    }

    public String getMetadata()
    {
        return metadata;
    }
}
