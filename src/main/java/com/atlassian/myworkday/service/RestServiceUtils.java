/*
 * Static helpers shared by the REST services. They choose the application link that requests go
 * through, URL-encode query values, and check usernames against a fixed allow-list. The private
 * constructor prevents instances.
 */
package com.atlassian.myworkday.service;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkRequestFactory;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.application.confluence.ConfluenceApplicationType;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.google.common.collect.ImmutableSet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

class RestServiceUtils
{
    /**
     * Seven fixed usernames in an unmodifiable set, matched exactly and case-sensitively.
     */
    private static final Set<String> ALLOWED_USERNAMES = ImmutableSet.of(
            "jdoe",
            "asmith",
            "bjones",
            "cwhite",
            "dgreen",
            "eblack",
            "fbrown"
    );

    private RestServiceUtils()
    {
    }

    static ApplicationLinkRequestFactory getRequestFactory(final ApplicationLinkService applicationLinkService)
    {
        // find a JIRA application link that matches the preferred server host
        ApplicationLink applicationLink = null;
        // The loop has no break, so if several JIRA links have this display host, the last one
        // returned is used.
        for (ApplicationLink candidateApplicationLink : applicationLinkService.getApplicationLinks(JiraApplicationType.class)) {
            if (candidateApplicationLink.getDisplayUrl().getHost().equals("jira.dev.example")) {
                applicationLink = candidateApplicationLink;
            }
        }

        // if there was no match, just use the primary app link
        if (applicationLink == null) {
            applicationLink = applicationLinkService.getPrimaryApplicationLink(JiraApplicationType.class);
        }

        // if there is no JIRA primary app link, then just use Confluence
        if (applicationLink == null) {
            applicationLink = applicationLinkService.getPrimaryApplicationLink(ConfluenceApplicationType.class);
        }

        // Throwing here means callers never receive a null factory, and a missing link shows up at
        // this point.
        if (applicationLink == null) {
            throw new IllegalStateException("Could not find application link to either JIRA or Confluence");
        }

        return applicationLink.createAuthenticatedRequestFactory();
    }

    static String urlEncode(String value)
    {
        try {
            // UTF-8 must be supported on every Java platform, so the catch is not expected to run.
            // For example, "a b&c" encodes to "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    static boolean isAllowedUser(final String username)
    {
        // A null username gives false.
        return ALLOWED_USERNAMES.contains(username);
    }
}
