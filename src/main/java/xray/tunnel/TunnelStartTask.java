/*
 * Runs on the TunnelController's executor once VPN consent is held. It writes the config to
 * xray-client.json, then writes a not-running status naming that file and the endpoint, and then
 * sends the connect action to VeaponVpnService. Each outcome reaches the MethodResult through the
 * main looper.
 */
package xray.tunnel;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import audio.eigenspace.vpn.MainActivity;
import audio.eigenspace.vpn.VeaponVpnService;

import channel.MethodResult;

import java.io.File;

import storage.StorageUtils;

/**
 * Saves the config for the service, starts the service with the connect action and answers the
 * caller on the main thread.
 */
public final class TunnelStartTask implements Runnable {
    private final TunnelController controller;
    private final String configJson;
    private final String localEndpoint;
    private final MethodResult result;

    public TunnelStartTask(TunnelController controller, String configJson, String localEndpoint, MethodResult result) {
        this.controller = controller;
        this.configJson = configJson;
        this.localEndpoint = localEndpoint;
        this.result = result;
    }

    @Override
    public final void run() {
        MainActivity activity = this.controller.activity;
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            File configFile = new File(StorageUtils.dataDir(activity), "xray-client.json");
            StorageUtils.writeText(configFile, this.configJson);
            // The service falls back to this endpoint when the config has no SOCKS inbound.
            StorageUtils.writeStatus(activity, false, configFile.getAbsolutePath(), this.localEndpoint, null);
        } catch (Exception e) {
            // On a write failure the service is never started; the error code carries the
            // exception's message.
            mainThread.post(() -> this.result.error("XRAY_ANDROID_CONFIG_WRITE_FAILED", e.getMessage(), null));
            return;
        }
        Intent intent = new Intent(activity, VeaponVpnService.class);
        intent.setAction("audio.eigenspace.vpn.action.CONNECT");
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26, startForegroundService lets the service start even when the app is in
            // the background, on condition that it calls startForeground within a few seconds.
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
        // Success means only that the service was asked to start; whether the tunnel came up shows
        // later in tunnel-status.json.
        mainThread.post(() -> this.result.success(null));
    }
}
