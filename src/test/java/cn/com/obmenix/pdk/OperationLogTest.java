/*
 * Tests OperationLog writing rows into the platform's provider. The rows are recorded in
 * PstorePlatform.operationLogs after install runs in setUp. Each row is checked as ContentValues
 * by column name. Invalid arguments must throw before any row is written.
 */
package cn.com.obmenix.pdk;

import android.app.Application;
import android.content.ContentValues;

import cn.com.obmenix.pstore.PstorePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Operation logs in the platform's provider (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class OperationLogTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // install runs before every test so that logging finds the provider. Rows are read from
        // index 0, which assumes the list starts empty in each test.
        PstorePlatform.install(app);
    }

    @Test
    public void loggingStoresARowInBothForms() throws Exception {
        // The short overload takes no registration id. The long overload below adds one as its
        // second argument.
        assertTrue(OperationLog.logging(app, "app-key", "查询模块", OperationLog.OperationType.CODE_RETRIEVE,
                OperationLog.OperationResult.CODE_SUCCESS, OperationLog.LogType.CODE_USER_OPERATION, "idcard=3301"));
        assertTrue(OperationLog.logging(app, "123456789012", "app-key", null, OperationLog.OperationType.CODE_LOGIN,
                OperationLog.OperationResult.CODE_FAILURE, OperationLog.LogType.CODE_API_CALLED, null));
        ContentValues first = PstorePlatform.operationLogs.get(0);
        // package_name comes from the calling context, not from an argument.
        assertEquals(app.getPackageName(), first.getAsString("package_name"));
        // CODE_RETRIEVE is stored as operate_type_code 1.
        assertEquals(Integer.valueOf(1), first.getAsInteger("operate_type_code"));
        assertEquals("idcard=3301", first.getAsString("operate_condition"));
        // The short overload leaves reg_id unset.
        assertNull(first.getAsString("reg_id"));
        assertEquals("123456789012", PstorePlatform.operationLogs.get(1).getAsString("reg_id"));
    }

    @Test
    public void argumentsAreChecked() {
        // Limits the test expects: the app key must be non-empty and at most 64 characters, the
        // module at most 64, the condition at most 3000, and the registration id digits only and
        // at most 12. So 123456789012 passes, while 12a and 1234567890123 fail.
        assertThrows(RuntimeException.class, () -> OperationLog.logging(app, "", "m", 0, 1, 1, null));
        assertThrows(RuntimeException.class, () -> OperationLog.logging(app, "k".repeat(65), "m", 0, 1, 1, null));
        assertThrows(RuntimeException.class, () -> OperationLog.logging(app, "k", "m".repeat(65), 0, 1, 1, null));
        assertThrows(RuntimeException.class, () -> OperationLog.logging(app, "k", "m", 0, 1, 1, "c".repeat(3001)));
        assertThrows(RuntimeException.class, () -> OperationLog.logging(app, "12a", "k", "m", 0, 1, 1, null));
        assertThrows(RuntimeException.class, () -> OperationLog.logging(app, "1234567890123", "k", "m", 0, 1, 1, null));
        // Crash rows also reject a null app key.
        assertThrows(RuntimeException.class, () -> OperationLog.saveCrash(app, null, "details"));
        // No rejected call leaves a row behind.
        assertTrue(PstorePlatform.operationLogs.isEmpty());
    }

    @Test
    public void loggingForPlatformOnlyIsRefusedOutsideThePlatform() {
        // Called from an app that is not the platform, this method throws with the message checked
        // below.
        RuntimeException e = assertThrows(RuntimeException.class, () -> OperationLog.loggingForPlatformOnly(app, "1", "k",
                "other.pkg", "m", 0, 1, 1, null));
        assertEquals("Permission Denied！", e.getMessage());
    }

    @Test
    public void saveCrashStoresACrashRow() throws Exception {
        OperationLog.saveCrash(app, "app-key", "java.lang.IllegalStateException: boom");
        ContentValues crash = PstorePlatform.operationLogs.get(0);
        // A crash row stores CODE_CRASH as its type code, the details text, and the CRASH constant
        // as module.
        assertEquals(Integer.valueOf(OperationLog.OperationType.CODE_CRASH), crash.getAsInteger("operate_type_code"));
        assertEquals("java.lang.IllegalStateException: boom", crash.getAsString("details"));
        assertEquals(OperationLog.OperationType.CRASH, crash.getAsString("module"));
    }
}
