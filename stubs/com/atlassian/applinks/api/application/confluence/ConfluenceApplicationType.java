/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.applinks.api.application.confluence;

public interface ConfluenceApplicationType
{
}
