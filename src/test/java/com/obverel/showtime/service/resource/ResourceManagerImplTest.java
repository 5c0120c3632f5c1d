/*
 * Checks ResourceManagerImpl, which looks up strings by resource name or id, fills them with
 * arguments and reads asset files as text. A missing name or asset gives an empty string.
 */
package com.obverel.showtime.service.resource;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import com.obverel.showtime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerImplTest {

    private final ResourceManager r = new ResourceManagerImpl(getApplication());

    @Test
    public void readsStringsAndAssets() {
        assertEquals("Teatro Duse", r.getString("app_name"));
        // Lookup by name with arguments fills the resource's placeholders in order, here A and
        // then B.
        assertEquals("A: your show is on B", r.getString("season_notification_message_fixedShow", "A", "B"));
        assertEquals("Teatro Duse", r.getString(R.string.app_name));
        assertEquals("Starts in 5 hours", r.getString(R.string.map_startInHours, 5));
        assertTrue(r.getAssetContent("vmconfig.json").startsWith("{\n  \"show\": {\n    \"title\""));
        // Unknown and empty names, with or without arguments, and a missing asset all give ""
        // rather than null or an exception.
        assertEquals("", r.getString("nope"));
        assertEquals("", r.getString(""));
        assertEquals("", r.getString("nope", "A"));
        assertEquals("", r.getAssetContent("nope.json"));
    }
}
