/*
 * Turns the UI's connect and disconnect calls into work for VeaponVpnService. connect first asks
 * Android whether VPN consent is still needed. If it is, connect parks the call on the activity
 * and shows the consent screen; otherwise it hands a TunnelStartTask to its own executor.
 */
package xray.tunnel;

import android.content.Intent;
import android.net.VpnService;

import audio.eigenspace.vpn.MainActivity;
import audio.eigenspace.vpn.VeaponVpnService;

import channel.MethodResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles the UI's connect and disconnect calls.
 */
public final class TunnelController {
    public final MainActivity activity;
    /**
     * A single thread runs the start tasks one at a time, in call order, off the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TunnelController(MainActivity activity) {
        this.activity = activity;
    }

    public final void connect(String configJson, String localEndpoint, MethodResult result) {
        Intent consent = VpnService.prepare(this.activity);
        if (consent != null) {
            // MainActivity.onActivityResult picks the request up once the user has answered.
            this.activity.pendingConnect = new PendingConnectRequest(result, configJson, localEndpoint);
            this.activity.startActivityForResult(consent, 2618);
        } else {
            this.executor.execute(new TunnelStartTask(this, configJson, localEndpoint, result));
        }
    }

    public final void disconnect(MethodResult result) {
        Intent intent = new Intent(this.activity, VeaponVpnService.class);
        intent.setAction("audio.eigenspace.vpn.action.DISCONNECT");
        this.activity.startService(intent);
        // The reply comes as soon as the intent is sent, before the service has stopped the
        // tunnel.
        result.success(null);
    }
}
