/*
 * Checks that, once AppException is the default handler, an uncaught exception shows a toast,
 * writes one crash report file, records a crash operation log and ends the process with status 1.
 * A SecurityManager turns the exit into an exception so that the assertions can run afterwards.
 */
package cn.com.obmenix.pdk;

import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;

import cn.com.obmenix.pstore.PstorePlatform;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** An uncaught exception after AppException is registered. */
@RunWith(RobolectricTestRunner.class)
public class AppExceptionTest {

    /** Stops the process's end (System.exit) so that the test JVM lives on. */
    private static class NoExit extends SecurityManager {
        /**
         * Allowing every other permission lets this manager be installed and removed again.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the status, so the test can read exit 1 from it.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void aCrashIsReportedLoggedAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PstorePlatform.install(app);
        AppException.getInstance().registerExceptionHandler(app, "app-key", "DEBUG=false", "127.0.0.1");
        assertEquals(AppException.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Installed only around the crash call and removed in finally, together with the default
        // handler, so later tests get normal exits and handlers.
        System.setSecurityManager(new NoExit());
        SecurityException exit;
        try {
            exit = assertThrows(SecurityException.class, () ->
                    AppException.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals("exit 1", exit.getMessage());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("<dlyhhzbh>"));
        File[] reports = new File(Environment.getExternalStorageDirectory(), "obmenix/pstore/cr/" + app.getPackageName()).listFiles();
        assertEquals(1, reports.length);
        // The report name is CR_, then four digits, then five hyphen-joined two-digit groups, then
        // .txt.
        assertTrue(reports[0].getName().matches("CR_\\d{4}(-\\d\\d){5}\\.txt"));
        String report = Files.readString(reports[0].toPath());
        assertTrue(report.contains("PACKAGE = com.galviro.dlyhhzbh") && report.contains("VERSION_NAME = 2.68.1"));
        assertTrue(report.contains("LinkInfo：\n127.0.0.1") && report.contains("IllegalStateException: boom"));
        // The crash is expected as the first entry of the platform's operation log.
        ContentValues crash = PstorePlatform.operationLogs.get(0);
        assertEquals(Integer.valueOf(OperationLog.OperationType.CODE_CRASH), crash.getAsInteger("operate_type_code"));
        assertTrue(crash.getAsString("details").contains("IllegalStateException: boom"));
    }
}
