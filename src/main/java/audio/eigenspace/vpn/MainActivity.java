/*
 * Finishes a VPN connect request after the system VPN permission dialog returns. A request saved
 * in pendingConnect is consumed only for request code 2618. On denial its method result gets a
 * permission error; on approval its config and endpoint go to a TunnelStartTask on the
 * controller's executor.
 */
package audio.eigenspace.vpn;

import android.content.Intent;

import xray.tunnel.ControllerFactory;
import xray.tunnel.PendingConnectRequest;
import xray.tunnel.TunnelController;
import xray.tunnel.TunnelStartTask;

import embedding.BaseActivity;

import channel.MethodResult;

import util.ConnectionGate;

public final class MainActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    public final ConnectionGate connectionGate = new ConnectionGate(new ControllerFactory(this));
    public PendingConnectRequest pendingConnect;

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2618) {
            return;
        }
        PendingConnectRequest request = this.pendingConnect;
        if (request == null) {
            return;
        }
        MethodResult result = request.result;
        // Cleared before answering, so a later result cannot answer the same request twice.
        this.pendingConnect = null;
        if (resultCode != RESULT_OK) {
            result.error("XRAY_ANDROID_PERMISSION_DENIED", "Android VPN permission was denied.", null);
        } else {
            // The gate's value is cast to TunnelController to reach its executor.
            TunnelController tunnelController = (TunnelController) this.connectionGate.get();
            String configJson = request.configJson;
            String localEndpoint = request.localEndpoint;
            tunnelController.executor.execute(new TunnelStartTask(tunnelController, configJson, localEndpoint, result));
        }
    }
}
