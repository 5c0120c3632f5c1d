// Stand-in for the Twitter Kit SDK class TwitterSession: the real SDK is not served, and with
// this stand-in no one ever signs in, so no session is ever created.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
