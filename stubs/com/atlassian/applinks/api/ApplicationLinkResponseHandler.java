/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.applinks.api;

import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;

public interface ApplicationLinkResponseHandler<R>
{
    /** Called instead of handle when the linked application asks for credentials. */
    R credentialsRequired(Response response) throws ResponseException;

    R handle(Response response) throws ResponseException;
}
