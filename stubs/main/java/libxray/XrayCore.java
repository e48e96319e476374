package libxray;

import org.json.JSONException;
import org.json.JSONObject;

import xray.tunnel.SocketProtector;

/**
 * Stand-in for the native Xray core's binding, which can't run here: it checks that the config is
 * JSON and remembers what runs until stop.
 */
public final class XrayCore {
    public static String configJson;
    public static String dataDir;
    public static String dnsServer;
    public static SocketProtector protector;

    /**
     * Returns the error text, or null once the core runs.
     */
    public static synchronized String start(String configJson, String dataDir, String dnsServer, SocketProtector protector) {
        try {
            new JSONObject(configJson);
        } catch (JSONException e) {
            return "Xray could not load the config: " + e.getMessage();
        }
        XrayCore.configJson = configJson;
        XrayCore.dataDir = dataDir;
        XrayCore.dnsServer = dnsServer;
        XrayCore.protector = protector;
        return null;
    }

    public static synchronized void stop() {
        configJson = null;
        dataDir = null;
        dnsServer = null;
        protector = null;
    }
}
