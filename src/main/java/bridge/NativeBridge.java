package bridge;

import hev.htproxy.TProxyService;

import java.io.File;

import libxray.XrayCore;

import xray.tunnel.SocketProtector;
import xray.tunnel.TunnelException;

/**
 * The app's bridge to its native parts: the tun-to-SOCKS engine and the Xray core.
 */
public final class NativeBridge {
    /**
     * Holds a TProxyService from the kind constructor, a SocketProtector otherwise; start casts it
     * to SocketProtector, so only a bridge built from a protector can start the core.
     */
    public final Object target;

    /**
     * 16, the only kind used, holds the tun-to-SOCKS engine.
     */
    public NativeBridge(int kind) {
        this.target = new TProxyService();
    }

    public NativeBridge(SocketProtector protector) {
        this.target = protector;
    }

    /**
     * Starts the Xray core with the config; the core's error becomes the exception's detail.
     */
    public final void start(String configJson, File dataDir, String dnsServer) throws TunnelException {
        // A null return from the core means it started.
        String error = XrayCore.start(configJson, dataDir.getAbsolutePath(), dnsServer, (SocketProtector) this.target);
        if (error != null) {
            throw new TunnelException(error);
        }
    }

    public static void stop() {
        XrayCore.stop();
    }
}
