/*
 * Stand-in for the host's application-links service: it holds the links it is given. Each link's
 * requests go, unauthenticated, to the URL its creator names (an address on this machine).
 */
package host;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkRequestFactory;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.sal.api.net.Request;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostApplicationLinkService implements ApplicationLinkService
{
    private final List<Link> links;

    public HostApplicationLinkService(final Link... links)
    {
        this.links = Arrays.asList(links);
    }

    @Override
    public Iterable<ApplicationLink> getApplicationLinks(final Class<?> type)
    {
        final List<ApplicationLink> ofType = new ArrayList<ApplicationLink>();
        for (Link link : links) {
            if (link.type.equals(type)) {
                ofType.add(link);
            }
        }
        return ofType;
    }

    @Override
    public ApplicationLink getPrimaryApplicationLink(final Class<?> type)
    {
        for (Link link : links) {
            if (link.type.equals(type) && link.primary) {
                return link;
            }
        }
        return null;
    }

    public static class Link implements ApplicationLink, ApplicationLinkRequestFactory
    {
        private final Class<?> type;
        private final URI displayUrl;
        private final String rpcUrl;
        private final boolean primary;

        public Link(final Class<?> type, final String displayUrl, final String rpcUrl, final boolean primary)
        {
            this.type = type;
            this.displayUrl = URI.create(displayUrl);
            this.rpcUrl = rpcUrl;
            this.primary = primary;
        }

        @Override
        public URI getDisplayUrl()
        {
            return displayUrl;
        }

        @Override
        public ApplicationLinkRequestFactory createAuthenticatedRequestFactory()
        {
            return this;
        }

        @Override
        public ApplicationLinkRequest createRequest(final Request.MethodType methodType, final String url)
        {
            // This never throws CredentialsRequiredException, unlike the Application Links API,
            // whose authenticated factory throws it when the user must first authorise the link,
            // so that path in the plug-in is never reached here.
            return new HttpApplicationLinkRequest(methodType, rpcUrl + url);
        }
    }
}
