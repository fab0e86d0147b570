/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.sal.api.net;

import java.io.InputStream;

public interface Response
{
    int getStatusCode();

    String getStatusText();

    InputStream getResponseBodyAsStream() throws ResponseException;

    /** True for a 2xx status. */
    boolean isSuccessful();
}
