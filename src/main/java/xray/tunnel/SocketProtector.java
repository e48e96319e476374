package xray.tunnel;

import android.net.VpnService;

/**
 * Called by the Xray core to keep its own sockets out of the tunnel.
 */
public final class SocketProtector {
    private final VpnService service;

    public SocketProtector(VpnService service) {
        this.service = service;
    }

    /**
     * Returns VpnService.protect's answer; the traffic of a protected socket bypasses the tunnel.
     */
    public final boolean protect(int fd) {
        return this.service.protect(fd);
    }
}
