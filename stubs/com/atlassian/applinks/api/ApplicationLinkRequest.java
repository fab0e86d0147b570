/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.applinks.api;

import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.ResponseException;

public interface ApplicationLinkRequest extends Request
{
    <R> R execute(ApplicationLinkResponseHandler<R> responseHandler) throws ResponseException;
}
