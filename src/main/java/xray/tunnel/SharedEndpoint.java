package xray.tunnel;

/**
 * The local SOCKS endpoint shared by the Xray core and the tun-to-SOCKS engine.
 */
public final class SharedEndpoint {
    /**
     * An IPv6 host is held without brackets, for example ::1 from "[::1]:9000".
     */
    public final String host;
    public final int port;

    public SharedEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
