// Stand-in for the Twitter Kit SDK class TwitterCore: the real SDK is not served, and it is a
// sign-in service, so no session is ever active; registered API clients are only kept.
package com.twitter.sdk.android.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();
    private final Map<TwitterSession, TwitterApiClient> apiClients = new ConcurrentHashMap<>();
    private volatile TwitterApiClient guestApiClient;

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public void addApiClient(TwitterSession session, TwitterApiClient client) {
        apiClients.put(session, client);
    }

    public void addGuestApiClient(TwitterApiClient client) {
        guestApiClient = client;
    }

    public TwitterApiClient getGuestApiClient() {
        return guestApiClient;
    }
}
