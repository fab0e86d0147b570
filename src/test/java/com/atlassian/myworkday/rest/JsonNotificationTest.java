/*
 * Sends a Notification through Jackson by way of JsonNotification and back, and expects each field
 * of the notification and of its item to return in its own place, with the user taken from the
 * final createNotification call.
 */
package com.atlassian.myworkday.rest;

import static org.junit.Assert.assertEquals;

import com.atlassian.myworkday.model.Item;
import com.atlassian.myworkday.model.Notification;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class JsonNotificationTest
{
    @Test
    public void jsonRoundTripKeepsNotificationAndItemFieldsApart() throws Exception
    {
        // The item and the notification get different icons and titles, so any swap or merge
        // between the two levels fails one of the asserts below.
        final Item item = new Item("PROJ-1", "item-icon", "item-title", "http://jira/PROJ-1", "jira-issue", "{}");
        final Notification notification = new Notification(7, "asmith", "icon", "title", "desc", 42, item);

        final ObjectMapper mapper = new ObjectMapper();
        final String json = mapper.writeValueAsString(new JsonNotification(notification));
        // The notification was built for asmith, yet jdoe is expected back, so the user passed to
        // createNotification is the one the result carries.
        final Notification back = mapper.readValue(json, JsonNotification.class).createNotification("jdoe");

        assertEquals("jdoe", back.getUser());
        assertEquals("icon", back.getIconUrl());
        assertEquals("title", back.getTitle());
        assertEquals("desc", back.getDescription());
        assertEquals("PROJ-1", back.getItem().getGlobalId());
        assertEquals("item-icon", back.getItem().getIconUrl());
        assertEquals("item-title", back.getItem().getTitle());
        assertEquals("http://jira/PROJ-1", back.getItem().getUrl());
        assertEquals("jira-issue", back.getItem().getCategory());
        assertEquals("{}", back.getItem().getMetadata());
    }
}
