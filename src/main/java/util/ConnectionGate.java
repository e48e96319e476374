package util;

import java.util.function.Supplier;

/**
 * Creates its value through the factory on the first get() and returns that same value afterwards.
 */
public final class ConnectionGate {
    private final Supplier<?> factory;
    private Object value;

    public ConnectionGate(Supplier<?> factory) {
        this.factory = factory;
    }

    public final synchronized Object get() {
        // Synchronized, so concurrent callers share one factory result; a factory that returns
        // null is called again on the next get.
        if (this.value == null) {
            this.value = this.factory.get();
        }
        return this.value;
    }
}
