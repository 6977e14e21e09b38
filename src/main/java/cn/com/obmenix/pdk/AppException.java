/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, builds a report
 * of device fields, app version, account, optional build and link text and the stack trace. It
 * then shows a toast, logs the report, appends it to a file under external storage and passes it
 * to OperationLog. registerExceptionHandler must run first: without a context, handleException
 * declines and the previously installed handler gets the exception. After handling,
 * uncaughtException waits two seconds and ends the process.
 */
package cn.com.obmenix.pdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App异常处理
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private Context mContext;
    private String mAppKey;

    private String mBuildConfig;
    private String mLinkInfo;

    /**
     * The handler that was installed before this one, captured in the constructor.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Registration goes through getInstance, so this constructor always runs before
     * setDefaultUncaughtExceptionHandler(this); the captured handler is therefore the previous one
     * and never this instance.
     */
    private AppException() {
        // 获取系统默认的异常处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so concurrent
     * first calls still get a single instance without locking.
     */
    private static class SingletonHolder {
        static final AppException INSTANCE = new AppException();
    }

    public static AppException getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Leaves mBuildConfig and mLinkInfo as they were, null if never set, and string concatenation
     * then prints them as "null" in the report.
     */
    public void registerExceptionHandler(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;

        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Also stores the build and link text that generateCrashReport places under the BuildConfig
     * and LinkInfo headings.
     */
    public void registerExceptionHandler(Context context, String appKey, String buildConfig, String linkInfo) {
        mContext = context;
        mAppKey = appKey;
        mBuildConfig = buildConfig;
        mLinkInfo = linkInfo;

        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable or when no context has been
        // registered; only then is the earlier handler given the exception.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }

        try {
            // 这段代码是保证顺利弹出Toast
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 自定义错误处理，收集错误信息，发送错误报告等操作均在此完成。
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        if (mContext == null) {
            return false;
        }

        // The report is built on the crashing thread before the toast thread starts.
        final String report = generateCrashReport(ex);

        // 使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a thread with a Looper, and the crashing thread is held inside
                // uncaughtException, so this new thread prepares and runs its own message loop.
                Looper.prepare();
                String info = mContext.getString(mContext.getApplicationInfo().labelRes);
                Toast.makeText(mContext, "很抱歉，应用程序<" + info + ">出现错误，即将退出。错误报告已保存，我们会尽快修复这个问题！", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        Log.w("AppException", report, ex);
        saveAndSubmitCrashReport(report);

        return true;
    }

    private void saveAndSubmitCrashReport(String report) {
        // 保存错误报告文件
        PackageInfo packageInfo = getPackageInfo(mContext);
        String packageName = packageInfo != null ? packageInfo.packageName : null;
        long currentTime;
        try {
            // Prefers the time from ServerSyncTime; any exception there falls back to the device
            // clock, so a file name is always produced.
            currentTime = ServerSyncTime.getTimeMillis(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            currentTime = System.currentTimeMillis();
        }
        // When getPackageInfo returns null, the package name becomes the literal directory segment
        // "null".
        String dir = Environment.getExternalStorageDirectory().getPath() + "/obmenix/pstore/cr/" + packageName;
        // The name is CR_ followed by year-month-day-hour-minute-second and .txt, so two crashes
        // within the same second share one file and saveLog appends both reports to it.
        String fileName = "CR_" + getFormatDate(currentTime, "yyyy-MM-dd-HH-mm-ss") + ".txt";
        saveLog(dir, fileName, report);

        // 记录运维日志
        try {
            // Exceptions from OperationLog are printed and dropped so they do not interrupt the
            // rest of the crash path.
            OperationLog.saveCrash(mContext, mAppKey, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String generateCrashReport(Throwable ex) {
        // Each section is a heading followed by its text; a null build config or link info appears
        // as "null".
        return "\n\n" + "About Phone：\n" + getTerminalInfo() + "\nAbout App：\n" + getAppInfo() + "\nBuildConfig：\n" + mBuildConfig + "\nLinkInfo：\n" + mLinkInfo + "\nError Log：\n" + getStackTrace(ex) + "\n";
    }

    /**
     * Renders the stack trace of ex, then the trace of its direct cause, into one string; the
     * writers are closed only after toString has captured the text.
     */
    private String getStackTrace(Throwable ex) {
        Writer stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        String result = stringWriter.toString();
        printWriter.close();
        try {
            stringWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getTerminalInfo() {
        StringBuilder sb = new StringBuilder();

        // Use reflection to get system info
        Field[] fields = Build.class.getDeclaredFields();
        try {
            // field.get(null) reads a static field without an instance, and setAccessible lets
            // private fields be read too.
            for (Field field : fields) {
                field.setAccessible(true);
                sb.append(field.getName()).append(" = ").append(field.get(null)).append("\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception discards the partial list and writes only four fixed fields instead.
            sb.setLength(0);
            sb.append("MANUFACTURER = ").append(Build.MANUFACTURER).append("\n");
            sb.append("BRAND = ").append(Build.BRAND).append("\n");
            sb.append("MODEL = ").append(Build.MODEL).append("\n");
            sb.append("VERSION = ").append(Build.VERSION.RELEASE).append("\n");
        }

        return sb.toString();
    }

    private String getAppInfo() {
        StringBuilder sb = new StringBuilder();

        PackageInfo packageInfo = getPackageInfo(mContext);
        // Returns an empty string when package info is unavailable.
        if (packageInfo != null) {
            sb.append("PACKAGE = ").append(packageInfo.packageName).append("\n");
            sb.append("VERSION_CODE = ").append(packageInfo.versionCode).append("\n");
            sb.append("VERSION_NAME = ").append(packageInfo.versionName).append("\n");

            String account = null;
            try {
                // Any failure reading the user leaves account null, which is written as "ACCOUNT =
                // null".
                account = UserInfo.getUser(mContext).getAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append("ACCOUNT = ").append(account).append("\n");
        }

        return sb.toString();
    }

    /**
     * Returns null when the package manager does not know the package; both callers check for
     * null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * 获取格式化后的日期
     *
     * @param time    : 具体的日期（传入的是绝对时间）
     * @param pattern : 格式化日期格式
     */
    private static String getFormatDate(long time, String pattern) {
        //如果传过来的格式化字符串为空则默认使用 yyyy-MM-dd HH:mm:ss
        String text = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
        // Formats in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(text);
        return sdf.format(new Date(time));
    }

    private static void saveLog(String dir, String log_filename, String log_str) {
        File file_path;
        File file_log;
        file_path = new File(dir);
        // The result of mkdirs is not checked; if the directory is missing, createNewFile or
        // FileWriter throws an IOException, which is printed and not rethrown.
        if (!file_path.exists()) {
            file_path.mkdirs();
        }

        file_log = new File(dir + File.separator + log_filename);
        if (!file_log.exists()) {
            try {
                file_log.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter file_Writer = null;
        try {
            // Opens in append mode, so earlier entries in the same file are kept.
            file_Writer = new FileWriter(file_log, true);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String time = sdf.format(new Date());

            // 日志文件中追加字符串, 带换行符
            file_Writer.write("\n");
            // Each entry starts on a new line with the local time of writing, a full-width colon
            // and the report; this time comes from the device clock, not the server time used in
            // the file name.
            file_Writer.write(time + "：" + log_str);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != file_Writer)
                try {
                    file_Writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
