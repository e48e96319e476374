/*
 * Holds the config path and local endpoint that StorageUtils.readStatus parses; either one is null
 * when it was stored as null or is absent.
 */
package xray.tunnel;

/**
 * The paths kept in tunnel-status.json.
 */
public final class TunnelStatus {
    public final String configPath;
    public final String localEndpoint;

    public TunnelStatus(String configPath, String localEndpoint) {
        this.configPath = configPath;
        this.localEndpoint = localEndpoint;
    }
}
