/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.applinks.api;

public interface ApplicationLinkService
{
    Iterable<ApplicationLink> getApplicationLinks(Class<?> type);

    /** Null when no link of that type is primary. */
    ApplicationLink getPrimaryApplicationLink(Class<?> type);
}
