/*
 * Tests GaodeService against PstorePlatform, which setUp fills with two known places, one known
 * cell and a GSM device on LTE. Asynchronous answers are written into outcome through one shared
 * Listener, and await runs the main looper until outcome[0] is set. Each test therefore clears
 * outcome[0] before it sends a second request. Some failures arrive at once as a reason string;
 * others arrive only after the looper runs.
 */
package cn.com.obmenix.pdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.com.obmenix.models.gaode.AddressQueryResult;
import cn.com.obmenix.models.gaode.CellLocationQueryResult;
import cn.com.obmenix.models.gaode.CoordinateConversionResult;
import cn.com.obmenix.models.gaode.CoordinateResult;
import cn.com.obmenix.pstore.PstorePlatform;

import examples.SdkExample;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gaode services through the platform's templates and the local replacement. */
@RunWith(RobolectricTestRunner.class)
public class GaodeServiceTest {
    /**
     * outcome[0] holds the last result or failure reason; outcome[1] holds the request data, and
     * only for address queries.
     */
    private final Object[] outcome = new Object[2];
    private Application app;
    private ShadowTelephonyManager telephony;

    /**
     * One object serves all three listener kinds. The overloads differ only in result type, and
     * all three share onFailed.
     */
    private class Listener implements GaodeService.OnCoordinateConversionListener, GaodeService.OnAddressQueryListener,
            GaodeService.OnCellLocationQueryListener {
        @Override
        public void onSuccessful(CoordinateConversionResult result, String requestData) {
            outcome[0] = result;
        }

        @Override
        public void onSuccessful(AddressQueryResult result, String requestData) {
            outcome[0] = result;
            outcome[1] = requestData;
        }

        @Override
        public void onSuccessful(CellLocationQueryResult result, String requestData) {
            outcome[0] = result;
        }

        @Override
        public void onFailed(String failedReason) {
            outcome[0] = failedReason;
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PstorePlatform.install(app);
        // The Beijing entry sits at the point that convertsTwoPointsToGcj02 expects for 116.404,
        // 39.915, which is the address the original-coordinate query must return.
        PstorePlatform.places = new JSONArray("[{formatted_address:'浙江省杭州市上城区延安路',business:'湖滨',location:{lng:120.1745,lat:30.2752}},"
                + "{formatted_address:'北京市东城区东长安街',location:{lng:116.4102,lat:39.9164}}]");
        // Cells are keyed as mcc,mnc,lac,cid; this key matches the GSM cell set below once the
        // operator is 46000.
        PstorePlatform.cells = new JSONObject("{'460,00,4120,8321':{location:'120.1702,30.2775',radius:'550',desc:'上城区'}}");
        // READ_PHONE_STATE lets TelephonyUtils read the device id instead of returning null.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDeviceId("865432011234567");
        // One GSM strength with RSSI -75 gives the -75 dBm that ends every generated BTS string.
        telephony.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build())).build());
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4120, 8321);
        telephony.setCellLocation(cell);
    }

    /**
     * Returns null if outcome[0] is still unset after about ten seconds of looping; the next
     * dereference in the test then throws.
     */
    private Object await() throws InterruptedException {
        SdkExample.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void convertsTwoPointsToGcj02() throws Exception {
        // The second point lies outside China and is expected back unchanged.
        new GaodeService(app).convertCoordinate(Arrays.asList(CoordinateResult.newInstance(116.404, 39.915),
                CoordinateResult.newInstance(-0.1278, 51.5074)), listener);
        List<CoordinateResult> points = ((CoordinateConversionResult) await()).getCoordinateResultList();
        // Expected converted values for 116.404, 39.915, checked to 1e-9: the point moves about
        // 0.0062 east and 0.0014 north.
        assertEquals(116.41024449916938, Double.parseDouble(points.get(0).getLongitude()), 1e-9);
        assertEquals(39.91640428150164, Double.parseDouble(points.get(0).getLatitude()), 1e-9);
        assertEquals("outside China unchanged", "-0.1278", points.get(1).getLongitude());
    }

    @Test
    public void findsTheAddressOfAnOriginalCoordinateAndOfTheLastFix() throws Exception {
        GaodeService service = new GaodeService(app);
        service.getAddressByOriginalCoordinate(116.404, 39.915, listener);
        assertEquals("北京市东城区东长安街", ((AddressQueryResult) await()).getAddressResultList().get(0).getFormattedAddress());
        // Cleared so that await waits for the second answer instead of returning the first one
        // again.
        outcome[0] = null;
        PstorePlatform.lastLocation = new JSONObject("{longitude:'120.17',latitude:'30.278'}");
        service.getAddressByLastLocationCoordinate(listener);
        AddressQueryResult address = (AddressQueryResult) await();
        assertEquals("湖滨", address.getAddressResultList().get(0).getBusiness());
        // outcome[1] is the request data given to the listener, parsed as JSON; the lng of its
        // first result must be the Hangzhou entry's 120.1745.
        assertEquals(120.1745, new JSONObject((String) outcome[1]).getJSONArray("result").getJSONObject(0)
                .getJSONObject("location").getDouble("lng"), 0);
    }

    @Test
    public void locatesAGsmCell() throws Exception {
        telephony.setNetworkOperator("46000");
        GaodeService service = new GaodeService(app);
        // The BTS string is mcc,mnc,lac,cid,dBm: 460 and 00 come from 46000, then lac 4120, cid
        // 8321 and the -75 signal.
        assertEquals("460,00,4120,8321,-75", service.generateBTS(app));
        service.locateByBaseStations(listener);
        CellLocationQueryResult located = (CellLocationQueryResult) await();
        assertTrue(located.isOK());
        assertEquals("120.1702,30.2775", located.getCellLocationResult().getLocation());
    }

    @Test
    public void withoutAFixTheBaseStationsAreAskedAndAnUnknownCellIsNotOk() throws Exception {
        // A null fix makes the service ask the base stations. No operator is set in this test, so
        // the generated string starts with two empty fields, and the expected code is 20000 rather
        // than an OK result.
        new GaodeService(app).locateByGpsOrBaseStations(null, listener);
        CellLocationQueryResult located = (CellLocationQueryResult) await();
        assertEquals("20000", located.getCode());
    }

    @Test
    public void generateBtsWithoutOperatorAndForCdma() throws Exception {
        GaodeService service = new GaodeService(app);
        // Without a network operator the mcc and mnc fields are empty.
        assertEquals(",,4120,8321,-75", service.generateBTS(app));
        CdmaCellLocation cdma = new CdmaCellLocation();
        // The arguments are base station id 31, latitude 0, longitude 0, system id 13824 and
        // network id 2. The CDMA string orders them as sid,nid,bid, leaves two fields empty and
        // keeps the -75 dBm.
        cdma.setCellLocationData(31, 0, 0, 13824, 2);
        telephony.setCellLocation(cdma);
        assertEquals("13824,2,31,,,-75", service.generateBTS(app));
    }

    @Test
    public void conversionErrors() throws Exception {
        GaodeService service = new GaodeService(app);
        // An empty list fails synchronously, so outcome[0] is read without await.
        service.convertCoordinate(Collections.emptyList(), listener);
        assertEquals("Error: parameter 'coordinateList' can not be null or empty.", outcome[0]);
        outcome[0] = null;
        CoordinateResult bad = new CoordinateResult();
        // The setter accepts a non-numeric longitude, and it fails only in the asynchronous
        // conversion, with status code 1.
        bad.setLongitude("east");
        bad.setLatitude("30");
        service.convertCoordinate(Collections.singletonList(bad), listener);
        assertEquals("Convert failed, status code: 1", await());
        outcome[0] = null;
        // A null map also fails synchronously.
        service.getAddressByLocationInfo(null, listener);
        assertEquals("Get location error: location info map is null.", outcome[0]);
    }

    @Test
    public void theConstructorNeedsEveryTemplate() throws Exception {
        // Every template URL must be present; dropping only the cell location URL is enough to
        // make the constructor throw.
        PstorePlatform.serviceUrls.remove("cell_location_url");
        assertEquals("Error: cell location url is empty.", assertThrows(RuntimeException.class, () -> new GaodeService(app)).getMessage());
        // With no URL map at all, the general error message is thrown instead.
        PstorePlatform.serviceUrls = null;
        assertEquals("Error: get gaode service urls failed.", assertThrows(RuntimeException.class, () -> new GaodeService(app)).getMessage());
    }
}
