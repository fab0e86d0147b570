/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.applinks.api;

import com.atlassian.sal.api.net.Request;

public interface ApplicationLinkRequestFactory
{
    /** The url is a path, with its query, on the linked application. */
    ApplicationLinkRequest createRequest(Request.MethodType methodType, String url) throws CredentialsRequiredException;
}
