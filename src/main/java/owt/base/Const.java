/*
 * Holds the client and protocol version strings, the log tag, and a user-agent description.
 */
package owt.base;

import android.os.Build;

public class Const {
    public static final String CLIENT_VERSION = "5.0";
    public static final String PROTOCOL_VERSION = "1.1";
    /**
     * Assembled once at class load; the client version and the device's Android release are
     * inserted unquoted.
     */
    public static final String userAgent = "{'runtime':{'name':'webrtc','version':'83'},"
            + "'sdk':{'type':'Android','version':" + CLIENT_VERSION + "},"
            + "'os':{'name':'Android', 'version':" + Build.VERSION.RELEASE + "},"
            + "'capabilities':{'continualIceGathering': true,"
            + "'unifiedPlan': true,"
            + "'streamRemovable': true}"
            + "}";

    public static final String LOG_TAG = "OWT";
}
