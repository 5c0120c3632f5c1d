/*
 * Reads values from ViewModelConfigurationManagerImpl, which resolves a path under "show." against
 * a Bundle, with ResourceManagerImpl supplying its texts. A path yields a single bundle field, a
 * formatted combination such as the summary, or a start text that depends on how far the date is
 * from now. A known path with missing fields gives "" and an unknown path gives null.
 */
package com.obverel.showtime.service.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.os.Bundle;

import com.obverel.showtime.service.resource.ResourceManagerImpl;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ViewModelConfigurationManagerImplTest {

    private final Locale locale = Locale.getDefault();
    private final ViewModelConfigurationManager m =
            new ViewModelConfigurationManagerImpl(new ResourceManagerImpl(getApplication()));

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    /**
     * Prefixes every path with "show.", the section these tests read.
     */
    private String get(String path, Bundle b) {
        return m.getViewModelValue("show." + path, b);
    }

    private String start(long minutesAhead) {
        Bundle b = new Bundle();
        // Half a minute on top keeps the gap at minutesAhead whole minutes while the call runs;
        // with a 60-minute duration, a date 10 minutes past reads as "Ongoing".
        b.putSerializable("date", new Date(System.currentTimeMillis() + minutesAhead * 60000 + 30000));
        b.putInt("duration", 60);
        return get("start", b);
    }

    @Test
    public void fillsValuesFromBundle() {
        // The US locale gives English day and month names and a dot as the price's decimal
        // separator.
        Locale.setDefault(Locale.US);
        Bundle b = new Bundle();
        b.putString("title", "Nora");
        b.putString("subtitle", "Drama");
        b.putInt("seats", 120);
        b.putFloat("price", 12.5f);
        b.putSerializable("date", new GregorianCalendar(2031, 2, 5, 20, 30).getTime());
        b.putString("author", "Ibsen");

        assertEquals("Nora", get("title", b));
        assertEquals("Drama", get("subtitle", b));
        // The summary joins title, subtitle, the price with two decimals and the EUR suffix, and
        // the seat count.
        assertEquals("Nora - Drama: 12.50 EUR, 120 seats", get("summary", b));
        assertEquals("120 seats", get("seats", b));
        assertEquals("12.50 EUR", get("price", b));
        assertEquals("Ongoing", get("status", b));
        assertEquals("05/03/2031 20:30", get("date", b));
        // A date far ahead is shown as weekday, day, month and time instead of a countdown.
        assertEquals("Wed 5 Mar at 20:30", get("start", b));
        assertEquals("Ibsen", get("author", b));
    }

    @Test
    public void startTextsAndMissingValues() {
        assertEquals("Ongoing", start(-10));
        assertEquals("Starts in 30 minutes", start(30));
        // 95 minutes splits into 1 hour and 35 minutes; at 350 minutes, 5 hours and 50, only whole
        // hours are shown.
        assertEquals("Starts in 1 hour and 35 minutes", start(95));
        assertEquals("Starts in 5 hours", start(350));

        Bundle b = new Bundle();
        b.putString("title", "Nora");
        // author is empty while author is missing and again once title is removed, so this path
        // needs both fields.
        assertEquals("", get("author", b));
        b.putString("author", "Ibsen");
        b.remove("title");
        assertEquals("", get("author", b));
        assertEquals("", get("title", b));
        // A path absent from the configuration gives null, unlike known paths with missing data.
        assertNull(get("nope", b));
    }
}
