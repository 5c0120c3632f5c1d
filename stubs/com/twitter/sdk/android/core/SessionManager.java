// Stand-in for the Twitter Kit SDK type SessionManager: the real SDK is not served, and with
// this stand-in no one ever signs in, so there is never an active session.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    /** Always null: no session is ever active. */
    public T getActiveSession() {
        return null;
    }
}
