package xray.tunnel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the local SOCKS endpoint that the tun-to-SOCKS engine forwards to.
 */
public final class TunnelConfigParser {
    public static final TunnelConfigParser INSTANCE = new TunnelConfigParser();

    /**
     * The first inbound whose protocol is socks gives the endpoint; without one, the fallback
     * "host:port" (or "[v6]:port") does.
     */
    public final SharedEndpoint resolveSharedEndpoint(String configJson, String fallback) throws TunnelException {
        JSONArray inbounds;
        try {
            // Only a config that is not JSON throws here; a missing inbounds key, or one that is
            // not an array, falls through to the fallback.
            inbounds = new JSONObject(configJson).optJSONArray("inbounds");
        } catch (JSONException e) {
            throw new TunnelException("The Android tunnel config is not valid JSON.");
        }
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.optJSONObject(i);
            if (inbound != null && "socks".equals(inbound.optString("protocol"))) {
                return new SharedEndpoint(inbound.optString("listen", "127.0.0.1"), inbound.optInt("port"));
            }
        }
        // lastIndexOf keeps an IPv6 host's colons in the host: "[::1]:9000" gives ::1 and 9000.
        // colon > 0 rejects ":9000" and an empty fallback.
        int colon = fallback == null ? -1 : fallback.lastIndexOf(':');
        if (colon > 0) {
            String host = fallback.substring(0, colon);
            if (host.startsWith("[") && host.endsWith("]")) {
                host = host.substring(1, host.length() - 1);
            }
            try {
                return new SharedEndpoint(host, Integer.parseInt(fallback.substring(colon + 1)));
            } catch (NumberFormatException e) {
                // Not a port: reported as no endpoint below.
            }
        }
        throw new TunnelException("The Android tunnel config has no local SOCKS endpoint.");
    }
}
