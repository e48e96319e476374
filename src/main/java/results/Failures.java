package results;

/**
 * A failed result that holds its throwable.
 */
public final class Failures {
    public final Throwable exception;

    private Failures(Throwable exception) {
        this.exception = exception;
    }

    /**
     * Only wraps the throwable; nothing here logs or rethrows it.
     */
    public static Failures capture(Throwable exception) {
        return new Failures(exception);
    }
}
