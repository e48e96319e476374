package xray.tunnel;

import audio.eigenspace.vpn.VeaponVpnService;

import results.Failures;

import storage.StorageUtils;

/**
 * Rewrites tunnel-status.json as running while the tunnel runs; kind 0, the status refresh, is the
 * only kind.
 */
public final class StatusUpdateTask implements Runnable {
    private final VeaponVpnService service;
    private final String configPath;
    private final String localEndpoint;

    /**
     * kind is not stored, because there is only one kind of work.
     */
    public StatusUpdateTask(VeaponVpnService service, String configPath, String localEndpoint, int kind) {
        this.service = service;
        this.configPath = configPath;
        this.localEndpoint = localEndpoint;
    }

    @Override
    public final void run() {
        // The running check and the write happen together under the lock, so a stop that takes
        // this lock is not followed by a late write marking the tunnel running.
        synchronized (this.service.lock) {
            if (!VeaponVpnService.running) {
                return;
            }
            try {
                StorageUtils.writeStatus(this.service, true, this.configPath, this.localEndpoint, null);
            } catch (Exception e) {
                // A failed write must not cancel the repeating task.
                Failures.capture(e);
            }
        }
    }
}
