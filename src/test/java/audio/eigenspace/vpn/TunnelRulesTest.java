/*
 * Unit checks for the pieces that the VPN flow depends on: endpoint resolution from the config or
 * the fallback, the DNS server handed to the Xray core, the tun2socks YAML text, and reading a
 * missing or damaged status file.
 */
package audio.eigenspace.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.io.File;
import java.net.InetAddress;

import libxray.XrayCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.StorageUtils;
import xray.tunnel.SharedEndpoint;
import xray.tunnel.TunnelConfigParser;
import xray.tunnel.TunnelException;
import xray.tunnel.TunnelStatus;

/**
 * The rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TunnelRulesTest {

    /**
     * Flattens the resolved endpoint to "host port" so that each case is one string comparison.
     */
    private static String endpoint(String configJson, String fallback) throws TunnelException {
        SharedEndpoint endpoint = TunnelConfigParser.INSTANCE.resolveSharedEndpoint(configJson, fallback);
        return endpoint.host + " " + endpoint.port;
    }

    @Test
    public void endpointResolution() throws Exception {
        assertEquals("127.0.0.1 1080", endpoint("{\"inbounds\":[{\"protocol\":\"http\",\"port\":8080},"
                + "{\"protocol\":\"socks\",\"port\":1080}]}", "10.1.1.1:9000"));
        assertEquals("localhost 9000", endpoint("{\"inbounds\":[]}", "localhost:9000"));
        // lastIndexOf finds the colon before the port, so the IPv6 colons stay in the host, and
        // the brackets are then stripped.
        assertEquals("::1 9000", endpoint("{}", "[::1]:9000"));
        assertThrows(TunnelException.class, () -> endpoint("{}", null));
        // Bad JSON fails before the fallback is looked at, even though this fallback is valid.
        assertThrows(TunnelException.class, () -> endpoint("not json", "localhost:9000"));
    }

    @Test
    public void dnsServerComesFromTheActiveNetwork() throws Exception {
        AppHost host = new AppHost();
        host.connect(VpnJobsTest.CONFIG, null, true);
        assertEquals("1.1.1.1:53", XrayCore.dnsServer);

        ConnectivityManager connectivity = host.activity.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.addDnsServer(InetAddress.getByName("2001:db8::53"));
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), link);
        host.connect(VpnJobsTest.CONFIG, null, true);
        // A regex is used because the IPv6 address may appear in expanded form, such as
        // 2001:db8:0:0:0:0:0:53, inside the brackets.
        assertTrue(XrayCore.dnsServer, XrayCore.dnsServer.matches("\\[2001:db8:.*]:53"));
        host.service.destroy();
    }

    @Test
    public void tunnelYamlIsTrimmedOfItsIndent() {
        String yaml = VeaponVpnService.buildTunnelYaml(new SharedEndpoint("it's", 1080));
        // The apostrophe in the host is doubled, which is the YAML escape inside single quotes.
        assertTrue(yaml.startsWith("tunnel:\n  mtu: 1500\n  ipv4: 198.18.0.1\n  ipv6: 'fc00::1'\n\nsocks5:\n  address: 'it''s'\n  port: 1080\n"));
        assertTrue(yaml.endsWith("\n  log-level: warn"));
    }

    @Test
    public void readStatusOfAMissingOrPartialFile() throws Exception {
        AppHost host = new AppHost();
        assertNull(StorageUtils.readStatus(host.activity));
        File statusFile = new File(StorageUtils.dataDir(host.activity), "tunnel-status.json");
        StorageUtils.writeText(statusFile, "{\"configPath\":\"/data/xray-client.json\",\"localEndpoint\":null}");
        TunnelStatus status = StorageUtils.readStatus(host.activity);
        assertEquals("/data/xray-client.json", status.configPath);
        assertNull(status.localEndpoint);
        // A truncated file raises a JSONException, which readStatus turns into null just as it
        // does for a missing file.
        StorageUtils.writeText(statusFile, "{\"configPath\":");
        assertNull(StorageUtils.readStatus(host.activity));
    }
}
