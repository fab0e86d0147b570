/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.sal.api.net;

public interface Request
{
    enum MethodType
    {
        POST, DELETE
    }

    void setRequestContentType(String contentType);

    void setRequestBody(String requestBody);
}
