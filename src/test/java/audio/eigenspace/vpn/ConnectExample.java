/*
 * Runs one connect and disconnect through AppHost as a manual demo, printing each reply and the
 * files that the app wrote.
 */
package audio.eigenspace.vpn;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part of one connect and disconnect, printing what the app did.
 * mvn -q test -Dtest=ConnectExample -Dconfig=FILE [-Dendpoint=HOST:PORT] [-Dgrant=false]
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectExample {

    @Test
    public void connectAndDisconnect() throws Exception {
        // Without -Dconfig, the config is read from sample/xray-client.json relative to the
        // working directory.
        String config = new String(Files.readAllBytes(Paths.get(System.getProperty("config", "sample/xray-client.json"))), "UTF-8");
        AppHost host = new AppHost();
        // Consent is granted unless -Dgrant=false. A missing endpoint property passes null, so the
        // endpoint then has to come from the config's socks inbound.
        host.connect(config, System.getProperty("endpoint"), !"false".equals(System.getProperty("grant")));
        System.out.println("connect reply: " + host.reply);
        // No service exists when consent was refused, because no service intent was ever sent.
        if (host.service == null) {
            return;
        }
        System.out.println("tunnel-status.json: " + host.file("tunnel-status.json"));
        if (VeaponVpnService.running) {
            System.out.println("tun2socks.yml:\n" + host.file("tun2socks.yml"));
            System.out.println("notification: " + host.notificationText());
        }
        host.disconnect();
        System.out.println("disconnect reply: " + host.reply);
        System.out.println("tunnel-status.json: " + host.file("tunnel-status.json"));
    }
}
