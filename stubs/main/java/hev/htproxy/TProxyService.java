package hev.htproxy;

/**
 * Stand-in for the native tun-to-SOCKS engine, which can't run here: it remembers the config and
 * the tun descriptor that it was started with and forgets them on stop.
 */
public class TProxyService {
    public String configPath;
    public int fd = -1;

    public void TProxyStartService(String configPath, int fd) {
        this.configPath = configPath;
        this.fd = fd;
    }

    public void TProxyStopService() {
        this.configPath = null;
        this.fd = -1;
    }
}
