/*
 * Gates Android logcat output and appends timestamped lines to a file, all controlled by static
 * switches shared across the process. The five level methods print only when GLOBAL and their own
 * flag are both true. saveLog checks only FILE and ignores GLOBAL, so file logging works even
 * while logcat output is off.
 */
package cn.com.obmenix.pdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 */
public final class LogUtil {
    /**
     * Master switch that starts false, so v, d, i, w and e print nothing until setGLOBAL(true) is
     * called.
     */
    private static boolean GLOBAL = false;
    private static boolean VERBOSE = true;
    private static boolean DEBUG = true;
    private static boolean INFO = true;
    private static boolean WARN = true;
    private static boolean ERROR = true;
    /**
     * Controls only saveLog, independently of GLOBAL; starts true.
     */
    private static boolean FILE = true;

    public static void setGLOBAL(boolean GLOBAL) {
        LogUtil.GLOBAL = GLOBAL;
    }

    public static void setVERBOSE(boolean VERBOSE) {
        LogUtil.VERBOSE = VERBOSE;
    }

    public static void setDEBUG(boolean DEBUG) {
        LogUtil.DEBUG = DEBUG;
    }

    public static void setINFO(boolean INFO) {
        LogUtil.INFO = INFO;
    }

    public static void setWARN(boolean WARN) {
        LogUtil.WARN = WARN;
    }

    public static void setERROR(boolean ERROR) {
        LogUtil.ERROR = ERROR;
    }

    public static void setFILE(boolean FILE) {
        LogUtil.FILE = FILE;
    }

    public static void v(String TAG, String msg) {
        if (GLOBAL && VERBOSE) {
            // A null message is logged as the literal text "null" rather than passed through.
            Log.v(TAG, msg == null ? "null" : msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (GLOBAL && DEBUG) {
            Log.d(TAG, msg == null ? "null" : msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (GLOBAL && INFO) {
            Log.i(TAG, msg == null ? "null" : msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (GLOBAL && WARN) {
            Log.w(TAG, msg == null ? "null" : msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (GLOBAL && ERROR) {
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }

    public static void saveLog(String fileName, String msg) {
        // The directory is the external storage root plus "/obmenix/log"; for example, root
        // /sdcard gives /sdcard/obmenix/log/fileName.
        saveLog(Environment.getExternalStorageDirectory().getPath() + "/obmenix/log", fileName, msg);
    }

    public static void saveLog(String filePath, String fileName, String msg) {
        if ( FILE) {
            File path = new File(filePath);
            // The result of mkdirs is ignored, so a failure only shows up later as an IOException
            // when the file is opened.
            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(filePath + File.separator + fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileWriter writer = null;
            try {
                // Opens in append mode, so each call adds a newline and then "time：msg" after
                // existing content; a new file therefore begins with a blank line.
                writer = new FileWriter(file, true);
                writer.write("\n");
                // A new formatter per call, using the default time zone with second precision.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date());
                writer.write(time + "：" + msg);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the handle is released even when a write throws.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
