/*
 * Stand-in for the host's application-link request: sends it over HTTP with the JDK's
 * HttpURLConnection and hands the answer to the handler, to credentialsRequired on a 401.
 */
package host;

import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkResponseHandler;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class HttpApplicationLinkRequest implements ApplicationLinkRequest
{
    private final Request.MethodType methodType;
    private final String url;
    private String contentType;
    private String body;

    HttpApplicationLinkRequest(final Request.MethodType methodType, final String url)
    {
        this.methodType = methodType;
        this.url = url;
    }

    @Override
    public void setRequestContentType(final String contentType)
    {
        this.contentType = contentType;
    }

    @Override
    public void setRequestBody(final String body)
    {
        this.body = body;
    }

    @Override
    public <R> R execute(final ApplicationLinkResponseHandler<R> responseHandler) throws ResponseException
    {
        final Response response;
        try {
            // No credentials or signature are added to the connection, whereas a request from the
            // Application Links authenticated factory carries the link's authentication.
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(methodType.name());
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int statusCode = connection.getResponseCode();
            final String statusText = connection.getResponseMessage();
            final InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final byte[] responseBody = in == null ? new byte[0] : in.readAllBytes();
            response = new Response()
            {
                @Override
                public int getStatusCode()
                {
                    return statusCode;
                }

                @Override
                public String getStatusText()
                {
                    return statusText;
                }

                @Override
                public InputStream getResponseBodyAsStream()
                {
                    return new ByteArrayInputStream(responseBody);
                }

                @Override
                public boolean isSuccessful()
                {
                    return statusCode >= 200 && statusCode < 300;
                }
            };
        } catch (IOException e) {
            throw new ResponseException(e);
        }
        return response.getStatusCode() == 401 ? responseHandler.credentialsRequired(response) : responseHandler.handle(response);
    }
}
