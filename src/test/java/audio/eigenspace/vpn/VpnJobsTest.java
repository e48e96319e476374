/*
 * Drives the whole connect, disconnect and revoke flow through AppHost, with a fresh activity for
 * each test. It checks the replies, tunnel-status.json, tun2socks.yml and the foreground
 * notification. Results are read only after AppHost has waited for the controller's executor and
 * the service's worker. Any service that a test built is destroyed after that test.
 */
package audio.eigenspace.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import app.insets.WindowInsetsHelper;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import storage.StorageUtils;

/**
 * One test for each job, with the app joined as MainActivity and VeaponVpnService join it.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnJobsTest {
    static final String CONFIG = "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":10808}]}";
    private AppHost host;

    @Before
    public void launch() {
        host = new AppHost();
    }

    @After
    public void destroyService() {
        if (host.service != null) {
            host.service.destroy();
        }
    }

    /**
     * A stop must both record isRunning as false and have the service stop itself.
     */
    private void assertStopped(JSONObject status) throws Exception {
        assertFalse(status.getBoolean("isRunning"));
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
    }

    @Test
    public void connectWithConsentStartsTheTunnel() throws Exception {
        // Robolectric's prepare returns a consent intent here, so connect reports that consent was
        // asked for.
        assertTrue(host.connect(CONFIG, null, true));
        assertEquals("success", host.reply);
        JSONObject status = host.status();
        assertTrue(status.getBoolean("isRunning"));
        assertEquals(new File(StorageUtils.dataDir(host.activity), "xray-client.json").getAbsolutePath(), status.getString("configPath"));
        // No endpoint was passed to connect, so this value comes from the config's socks inbound.
        assertEquals("127.0.0.1:10808", status.getString("localEndpoint"));
        assertTrue(host.file("tun2socks.yml").contains("\nsocks5:\n  address: '127.0.0.1'\n  port: 10808\n"));
        assertEquals("Connected", host.notificationText());
    }

    @Test
    public void connectWithConsentHeldStartsStraightAway() throws Exception {
        // A null prepare result means consent is already held, so no dialog appears and the start
        // task runs at once.
        ShadowVpnService.setPrepareResult(null);
        assertFalse(host.connect(CONFIG, null, true));
        assertEquals("success", host.reply);
        assertTrue(host.status().getBoolean("isRunning"));
    }

    @Test
    public void refusedConsentStartsNothing() throws Exception {
        host.connect(CONFIG, null, false);
        assertTrue(host.reply.startsWith("XRAY_ANDROID_PERMISSION_DENIED"));
        // No intent reached the service, so AppHost never built one.
        assertNull(host.service);
    }

    @Test
    public void startFailuresAreRecorded() throws Exception {
        // The service is started without any connect, so no shared config file exists yet.
        host.activity.startService(new Intent(host.activity, VeaponVpnService.class));
        host.deliverServiceIntents();
        assertEquals("The shared Android tunnel config file is missing.", host.status().getString("lastError"));
        assertStopped(host.status());

        host.connect("{\"inbounds\":[]}", null, true);
        // Empty inbounds and no fallback endpoint make TunnelConfigParser throw, and its message
        // becomes lastError.
        assertEquals("The Android tunnel config has no local SOCKS endpoint.", host.status().getString("lastError"));
        assertStopped(host.status());
    }

    @Test
    public void disconnectStopsTheTunnelAndKeepsItsPaths() throws Exception {
        host.connect(CONFIG, null, true);
        String configPath = host.status().getString("configPath");
        host.disconnect();
        assertEquals("success", host.reply);
        JSONObject status = host.status();
        assertStopped(status);
        assertEquals(configPath, status.getString("configPath"));
        assertEquals("127.0.0.1:10808", status.getString("localEndpoint"));
        // A normal stop records no error, and a null lastError leaves the key out of the file.
        assertFalse(status.has("lastError"));
    }

    @Test
    public void revokeStopsTheTunnelWithAnError() throws Exception {
        host.connect(CONFIG, null, true);
        host.service.get().onRevoke();
        // The stop runs on the service's worker, so the status is read only after that queue
        // drains.
        AppHost.await(host.service.get().worker);
        assertStopped(host.status());
        assertTrue(host.status().has("lastError"));
    }

    @Test
    public void statusIsRefreshedWhileRunning() throws Exception {
        host.connect(CONFIG, null, true);
        File statusFile = new File(StorageUtils.dataDir(host.activity), "tunnel-status.json");
        // Blanking the file and then polling up to 30 times at 100 ms, 3 s in all, shows the
        // running tunnel's repeating status task writing it again.
        StorageUtils.writeText(statusFile, "{}");
        for (int i = 0; i < 30 && !host.status().optBoolean("isRunning"); i++) {
            Thread.sleep(100);
        }
        assertTrue(host.status().optBoolean("isRunning"));
        assertEquals("127.0.0.1:10808", host.status().getString("localEndpoint"));
    }

    @Test
    public void windowInsetsWrapTheActivitysInsets() {
        // Compares the insets object itself with the one that the window metrics give.
        assertEquals(host.activity.getSystemService(WindowManager.class).getCurrentWindowMetrics().getWindowInsets(),
                WindowInsetsHelper.INSTANCE.computeWindowInsets(host.activity).insets);
    }
}
