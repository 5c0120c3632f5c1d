// Stand-in for the Twitter Kit SDK class Twitter: the real SDK is not served, and it is a
// sign-in service, so this only keeps the configuration it is given.
package com.twitter.sdk.android.core;

public final class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    /** Keeps the configuration; may be called again, the latest configuration wins. */
    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
