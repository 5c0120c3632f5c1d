// Stand-in for the Twitter Kit SDK class TwitterApiClient: the real SDK is not served; this
// only holds the session (null for a guest client) and the OkHttp client it is given.
package com.twitter.sdk.android.core;

import okhttp3.OkHttpClient;

public class TwitterApiClient {

    private final TwitterSession session;
    private final OkHttpClient client;

    public TwitterApiClient(TwitterSession session, OkHttpClient client) {
        this.session = session;
        this.client = client;
    }

    public TwitterApiClient(OkHttpClient client) {
        this(null, client);
    }
}
