package com.obverel.test;

import org.junit.rules.ExternalResource;

import stub.bitly.BitlyServer;

/**
 * Runs the Bitly stand-in and points the JVM's HTTP proxy at it, as bitlyj calls a fixed host
 * (local addresses bypass the proxy); the settings are restored after.
 */
public class BitlyStandIn extends ExternalResource {

    private final String host = System.getProperty("http.proxyHost");
    private final String port = System.getProperty("http.proxyPort");
    public BitlyServer server;

    @Override
    protected void before() throws Exception {
        server = new BitlyServer(0);
        set("http.proxyHost", "127.0.0.1");
        set("http.proxyPort", "" + server.getPort());
    }

    @Override
    protected void after() {
        server.stop();
        set("http.proxyHost", host);
        set("http.proxyPort", port);
    }

    private static void set(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
