/*
 * Creates or updates a notification for a user, returning a Future of the resulting Notification.
 */
package com.atlassian.myworkday.service;

import com.atlassian.myworkday.model.Notification;

import java.util.concurrent.Future;

public interface NotificationService {

    Future<Notification> createOrUpdate(String username, Notification notification);

}
