/*
 * Checks MyLog using Robolectric's log and toast shadows while MySwitches is set to different
 * environments. The After method puts the switches back, because they are static and shared across
 * tests.
 */
package gg.allabex.app.util.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    @After
    public void restoreSwitches() {
        MySwitches.toastLogs = false;
        MySwitches.setEnvironmentType(MySwitches.ENVIRONMENT_DEVELOPMENT);
    }

    @Test
    public void developmentLogsInChunksAndToastsOnlyWhenSwitchedOn() {
        ShadowLog.clear();
        // 650 characters come out as three log entries with 50 in the last one, so each full chunk
        // holds 300 characters.
        MyLog.quickLog(new String(new char[650]).replace('\0', 'x'));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3, ShadowLog.getLogsForTag("MyLog").size());
        assertEquals(50, ShadowLog.getLogsForTag("MyLog").get(2).msg.length());

        MySwitches.toastLogs = true;
        MyLog.quickLog("shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productionNeitherToastsNorWritesTheAndroidLog() {
        ShadowLog.clear();
        MySwitches.toastLogs = true;
        MySwitches.setEnvironmentType(MySwitches.ENVIRONMENT_PRODUCTION);
        MyLog.quickLog("hidden");
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, ShadowLog.getLogsForTag("MyLog").size());
    }

    @Test
    public void quickToastWritesNonStringsAsJson() {
        // A non-string argument is written as JSON, so an int array shows as [1,2].
        MyLog.quickToast(new int[] {1, 2});
        assertEquals("[1,2]", ShadowToast.getTextOfLatestToast());
    }
}
