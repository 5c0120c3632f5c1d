/*
 * Uses reflection to check that an empty subclass of SimpleTicketManagerCallback inherits a
 * default for each of the nine TicketManagerCallback methods. Each default must write exactly one
 * log line, tagged SimpleTicketManagerCallback and naming the method that was called.
 */
package com.obverel.juice.service.ticket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleTicketManagerCallbackTest {

    @Test
    public void eachDefaultLogsItsOwnName() throws Exception {
        SimpleTicketManagerCallback callback = new SimpleTicketManagerCallback() {
        };
        Method[] methods = TicketManagerCallback.class.getMethods();
        // Pins the method count, so a method added to the interface fails this test until its
        // default is accounted for.
        assertEquals(9, methods.length);
        for (Method method : methods) {
            // Cleared before each method so that each check sees only that call's log.
            ShadowLog.clear();
            // Every parameter receives null, so each default must accept null arguments.
            method.invoke(callback, new Object[method.getParameterCount()]);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            assertEquals(1, logs.size());
            assertEquals("SimpleTicketManagerCallback", logs.get(0).tag);
            assertEquals("SimpleTicketManagerCallback." + method.getName() + " called", logs.get(0).msg);
        }
    }
}
