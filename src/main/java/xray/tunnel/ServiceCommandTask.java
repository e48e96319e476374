package xray.tunnel;

import audio.eigenspace.vpn.VeaponVpnService;

/**
 * The service's queued work: 0 starts the tunnel, 1 stops it, 2 stops it after Android revoked the
 * VPN.
 */
public final class ServiceCommandTask implements Runnable {
    private final VeaponVpnService service;
    private final int kind;

    public ServiceCommandTask(VeaponVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing. A stop after a revoke records its message as the error,
        // while a plain stop records none.
        switch (this.kind) {
            case 0:
                this.service.startTunnel();
                break;
            case 1:
                this.service.stopTunnel(null, true);
                break;
            case 2:
                this.service.stopTunnel("Android revoked the VPN permission.", true);
                break;
        }
    }
}
