/*
 * Checks LogUtil's two static switches through ShadowLog and its file appender. Nothing is logged
 * while GLOBAL is off; with GLOBAL on and DEBUG off, d is dropped, while w still logs and writes a
 * null message as "null". saveLog creates the missing folder and appends one timestamped entry per
 * call.
 */
package cn.com.obmenix.pdk.utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void nothingIsLoggedUntilGlobalIsOn() {
        LogUtil.e("T", "hidden");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        LogUtil.setGLOBAL(true);
        try {
            LogUtil.setDEBUG(false);
            LogUtil.d("T", "off");
            LogUtil.w("T", null);
            assertEquals(1, ShadowLog.getLogsForTag("T").size());
            assertEquals("null", ShadowLog.getLogsForTag("T").get(0).msg);
        } finally {
            // The switches are static, so finally restores them for the other tests.
            LogUtil.setGLOBAL(false);
            LogUtil.setDEBUG(true);
        }
    }

    @Test
    public void saveLogAppendsTimestampedLines() throws Exception {
        String dir = folder.getRoot() + "/logs";
        LogUtil.saveLog(dir, "app.log", "first");
        LogUtil.saveLog(dir, "app.log", "second");
        String[] lines = Files.readString(new File(dir, "app.log").toPath()).split("\n");
        // Two calls give three parts, so each entry follows a line break. An entry is the time as
        // yyyy-MM-dd HH:mm:ss, a full-width colon, then the message.
        assertEquals(3, lines.length);
        assertTrue(lines[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d：first"));
        assertTrue(lines[2].endsWith("：second"));
    }
}
