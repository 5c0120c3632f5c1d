/*
 * Runs ShortenUrlTask against the BitlyStandIn rule, which routes HTTP through a local server for
 * each test. The task reads the deep link from the bundle, writes the short URL back into that
 * same bundle and calls the listener with its platform, unless detach came first.
 */
package com.obverel.juice.util;

import static com.obverel.juice.service.sharing.review.ReviewShareManager.Platform.*;
import static org.junit.Assert.*;

import android.os.Bundle;

import com.obverel.test.BitlyStandIn;
import com.obverel.test.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ShortenUrlTaskTest {

    @Rule public BitlyStandIn bitly = new BitlyStandIn();

    private static Bundle link(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("com.obverel.juice.deeplinkurl", "http://127.0.0.1:8089/share/item/" + item);
        return bundle;
    }

    @Test
    public void shortensTheDeepLinkAndAfterDetachKeepsTheResultOnly() {
        List<Object> calls = new ArrayList<>();
        Bundle bundle = link("7");
        // The listener records only the platform; the bundle passed to execute is the one that
        // receives the short URL.
        new ShortenUrlTask((output, platform) -> calls.add(platform), EMAIL).execute(bundle);
        // await idles the main looper, where the task's result is delivered to the listener.
        TestSupport.await(() -> !calls.isEmpty());
        assertEquals(List.of(EMAIL), calls);
        assertEquals("http://bit.ly/s1", bundle.getString("com.obverel.juice.share.application.url"));

        ShortenUrlTask task = new ShortenUrlTask((output, platform) -> calls.add(platform), URL);
        task.execute(link("8"));
        // After detach the listener stays silent, yet getResult still returns the bundle holding
        // the second short link.
        task.detach();
        TestSupport.await(() -> task.getResult() != null);
        assertEquals("http://bit.ly/s2", task.getResult().getString("com.obverel.juice.share.application.url"));
        assertEquals(List.of(EMAIL), calls);
    }
}
