/*
 * Reads mobile-network facts from the system TelephonyManager and returns each as a plain value or
 * string for building location requests. Each method looks up the manager again through the given
 * context, so no state is kept between calls.
 */
package cn.com.obmenix.pdk.utils;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The device's telephony readings that GaodeService sends for base-station location.
 */
public class TelephonyUtils {

    private TelephonyUtils() {
    }

    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The IMEI or MEID, or null where the app may not read it.
     */
    public static String getDeviceId(Context context) {
        // Without the phone-state permission the call throws SecurityException, which is turned
        // into null here instead of reaching the caller.
        try {
            return manager(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isCDMA(Context context) {
        return manager(context).getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }

    public static String getNetworkTypeName(Context context) {
        // Maps the numeric network type to a name; any type not listed, including
        // NETWORK_TYPE_UNKNOWN, gives UNKNOWN.
        switch (manager(context).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE: return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS: return "UMTS";
            case TelephonyManager.NETWORK_TYPE_HSDPA: return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA: return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA: return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP: return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_CDMA: return "CDMA";
            case TelephonyManager.NETWORK_TYPE_1xRTT: return "CDMA-1xRTT";
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return "CDMA-EvDo-rev.0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return "CDMA-EvDo-rev.A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return "CDMA-EvDo-rev.B";
            case TelephonyManager.NETWORK_TYPE_EHRPD: return "CDMA-eHRPD";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_LTE: return "LTE";
            case TelephonyManager.NETWORK_TYPE_NR: return "NR";
            default: return "UNKNOWN";
        }
    }

    /**
     * The signal strength of the serving cell in dBm, or {@link CellInfo#UNAVAILABLE}.
     */
    public static int getMobileDbm(Context context) {
        SignalStrength strength = manager(context).getSignalStrength();
        if (strength != null) {
            // Only the first entry of getCellSignalStrengths is read. An empty list or a null
            // SignalStrength leads to UNAVAILABLE.
            for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                return cell.getDbm();
            }
        }
        return CellInfo.UNAVAILABLE;
    }

    @SuppressWarnings("deprecation")
    public static CellLocation getCellLocation(Context context) {
        return manager(context).getCellLocation();
    }

    /**
     * @return {mcc, mnc} of the registered network, or null when it is unknown
     */
    public static String[] getMCCMNC(Context context) {
        String operator = manager(context).getNetworkOperator();
        // The operator string is the three-digit MCC followed by the MNC; a null string, or one
        // shorter than five characters, means the network is unknown.
        if (operator == null || operator.length() < 5) {
            return null;
        }
        // For example, 46000 splits into 460 and 00, and 310260 splits into 310 and 260.
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }
}
