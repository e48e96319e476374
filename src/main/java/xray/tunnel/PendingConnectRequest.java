package xray.tunnel;

import channel.MethodResult;

/**
 * A connect call that waits for the answer to Android's VPN consent dialog.
 */
public final class PendingConnectRequest {
    /**
     * Kept on the activity until the consent answer arrives; the fields are the ones that connect
     * was called with.
     */
    public final MethodResult result;
    public final String configJson;
    public final String localEndpoint;

    public PendingConnectRequest(MethodResult result, String configJson, String localEndpoint) {
        this.result = result;
        this.configJson = configJson;
        this.localEndpoint = localEndpoint;
    }
}
