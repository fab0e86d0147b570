/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.sal.api.net;

public class ResponseException extends Exception
{
    public ResponseException(String message)
    {
        super(message);
    }

    public ResponseException(Throwable cause)
    {
        super(cause);
    }
}
