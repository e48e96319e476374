package xray.tunnel;

/**
 * A tunnel start failure; its detail becomes lastError in the status file.
 */
public final class TunnelException extends Exception {
    /**
     * Holds the same text as getMessage; a null detail stays null.
     */
    public final String detail;

    public TunnelException(String detail) {
        super(detail);
        this.detail = detail;
    }
}
