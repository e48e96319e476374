/*
 * Supplies a new TunnelController for the given activity on each get call. The activity's
 * ConnectionGate calls it only while it holds no value and reuses the result, so the activity
 * keeps one controller and one executor.
 */
package xray.tunnel;

import audio.eigenspace.vpn.MainActivity;

import java.util.function.Supplier;

/**
 * Makes the activity's tunnel controller for its ConnectionGate.
 */
public final class ControllerFactory implements Supplier<TunnelController> {
    private final MainActivity activity;

    public ControllerFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final TunnelController get() {
        return new TunnelController(this.activity);
    }
}
