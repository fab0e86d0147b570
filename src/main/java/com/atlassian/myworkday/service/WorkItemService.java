/*
 * Creates or updates a user's work items, returning a Future, and deletes one by its Item's global
 * id.
 */
package com.atlassian.myworkday.service;

import com.atlassian.myworkday.model.WorkItem;

import java.util.concurrent.Future;

public interface WorkItemService {

    Future<WorkItem> createOrUpdate(String username, WorkItem workItem);

    void delete(String username, String globalId);
}
