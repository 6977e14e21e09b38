/*
 * Drives a host-side feature from a JSON script inside a Robolectric test run, so the feature
 * works against a simulated Android device. main hands the nested Run class to
 * runUnderRobolectric, and Run.run reads the script, fills the device through setUpDevice, builds
 * the feature with loadFeature and a page with webview, then executes each listed action in order.
 * The device state is set before the feature is built and called, and every part shares the one
 * Robolectric application. Each result and each started activity go to standard output; test
 * failures go to standard error and decide the exit code.
 */
package examples;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.ycgis.pclient.PService;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: does the DCloud host's part under Robolectric. It loads the feature that the
 * app's registration names, gives it the application context, and calls the actions that the input
 * file (-Dinput=FILE) names, printing what each returns. The same file gives the device's state.
 */
public class AppExample {

    public static void main(String[] args) {
        // Run is passed as a class rather than called, because only the Robolectric runner sets up
        // the simulated Android environment that it needs.
        runUnderRobolectric(Run.class);
    }

    /** Runs a Robolectric class's run under JUnit, as a main does, and exits with its outcome. */
    static void runUnderRobolectric(Class<?> run) {
        // JUnitCore collects failures instead of throwing them, so their traces can be printed
        // here before the process exits.
        org.junit.runner.Result result = JUnitCore.runClasses(run);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed and 1 otherwise, so a shell can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // The path comes from the system property input, and a missing property makes Path.of
            // fail. The file must hold a JSON object with a device object and a calls array,
            // because getJSONObject and getJSONArray throw when either is absent.
            JSONObject input = new JSONObject(Files.readString(Path.of(System.getProperty("input")), StandardCharsets.UTF_8));
            Application app = RuntimeEnvironment.getApplication();
            // Preferences, locations, permissions and packages are set before the feature exists,
            // so they are already in place at its first call.
            setUpDevice(app, input.getJSONObject("device"));
            StandardFeature feature = loadFeature(app, "CommonJSBridge");
            // setup() takes the activity through its start lifecycle, so the page has a live
            // activity to start others from.
            IWebview page = webview(Robolectric.buildActivity(Activity.class).setup().get());
            JSONArray calls = input.getJSONArray("calls");
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.getJSONObject(i);
                String action = call.getString("action");
                // args is optional: optJSONArray gives null when a call has none, and that null is
                // what execute receives.
                System.out.println(action + " -> " + feature.execute(action, page, call.optJSONArray("args")));
                // Each pass takes at most one intent off Robolectric's queue of started
                // activities, so an activity started during this action is reported right after
                // its result.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null) {
                    System.out.println("  started: " + started.getAction() + " " + started.getData());
                }
            }
        }
    }

    /** Makes the feature registered under the name in assets/data/dcloud_properties.xml, as the host does. */
    public static StandardFeature loadFeature(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open("data/dcloud_properties.xml")) {
            NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("feature");
            for (int i = 0; i < features.getLength(); i++) {
                Element feature = (Element) features.item(i);
                if (name.equals(feature.getAttribute("name"))) {
                    // The value attribute must name a StandardFeature subclass with an accessible
                    // no-argument constructor; otherwise reflection or the cast throws.
                    StandardFeature instance = (StandardFeature) Class.forName(feature.getAttribute("value"))
                            .getDeclaredConstructor().newInstance();
                    // getApplicationContext() is used so that the stored context is the
                    // application even when the caller passes an activity.
                    instance.mApplicationContext = context.getApplicationContext();
                    return instance;
                }
            }
        }
        // Reached when no feature element's name attribute equals name exactly; when several
        // elements share a name, the first one wins.
        throw new IllegalArgumentException("No feature registered as " + name);
    }

    /** The page that calls a feature. */
    public static IWebview webview(Activity activity) {
        // Both getters return the same activity, so the feature gets it both as its context and as
        // its activity.
        return new IWebview() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    /**
     * Puts the device's state: the police client's officer, location fixes of enabled providers,
     * granted permissions and installed packages.
     */
    public static void setUpDevice(Application app, JSONObject device) throws Exception {
        JSONObject officer = device.optJSONObject("officer");
        if (officer != null) {
            // Every officer key is written as a string into the preferences file named by
            // PService.PREFERENCES. commit() writes synchronously, so the values can be read
            // before the feature is loaded.
            SharedPreferences.Editor editor = app.getSharedPreferences(PService.PREFERENCES, Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = officer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, officer.getString(key));
            }
            editor.commit();
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        JSONArray fixes = device.optJSONArray("fixes");
        // fixes is optional, and a null array skips the loop. Each fix needs provider, longitude,
        // latitude and accuracy.
        for (int i = 0; fixes != null && i < fixes.length(); i++) {
            JSONObject fix = fixes.getJSONObject(i);
            Location location = new Location(fix.getString("provider"));
            location.setLongitude(fix.getDouble("longitude"));
            location.setLatitude(fix.getDouble("latitude"));
            location.setAccuracy((float) fix.getDouble("accuracy"));
            // Each fix is stamped with the current time. A later fix for the same provider
            // replaces the earlier one as that provider's last known location.
            location.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setProviderEnabled(location.getProvider(), true);
            shadowOf(locationManager).setLastKnownLocation(location.getProvider(), location);
        }
        JSONArray permissions = device.optJSONArray("permissions");
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            // Each entry is one permission name, granted to the whole application.
            shadowOf(app).grantPermissions(permissions.getString(i));
        }
        JSONArray packages = device.optJSONArray("packages");
        for (int i = 0; packages != null && i < packages.length(); i++) {
            PackageInfo info = new PackageInfo();
            // Only the package name is filled in; the PackageInfo carries no version or
            // components.
            info.packageName = packages.getString(i);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }
}
