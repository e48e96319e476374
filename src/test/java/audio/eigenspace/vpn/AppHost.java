package audio.eigenspace.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import channel.MethodResult;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import storage.StorageUtils;
import xray.tunnel.TunnelController;

/**
 * Does the host's part around the app, as the UI engine and Android would: launches MainActivity,
 * makes the UI's calls on its controller, answers the consent dialog and delivers the service
 * intents that the app sent. The replies land in reply.
 */
public final class AppHost implements MethodResult {
    /**
     * setup() takes the activity through create, start and resume, as a launch would.
     */
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The first get builds the controller, so the app's later gets return this same one.
     */
    public final TunnelController controller = (TunnelController) activity.connectionGate.get();
    public ServiceController<VeaponVpnService> service;
    public String reply;

    @Override
    public void success(Object result) {
        reply = "success";
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply = errorCode + ": " + errorMessage;
    }

    /** The UI's connect call; returns whether Android asked for consent, answered with grant. */
    public boolean connect(String configJson, String localEndpoint, boolean grant) throws Exception {
        controller.connect(configJson, localEndpoint, this);
        // This is null when prepare returned null and no consent dialog was started.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        if (consent != null) {
            // Feeds the answer back as the activity's result, as Android does once the dialog
            // closes.
            shadowOf(activity).receiveResult(consent.intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        // Waits for the start task, so that its service intent is queued before delivery.
        await(controller.executor);
        deliverServiceIntents();
        return consent != null;
    }

    public void disconnect() throws Exception {
        controller.disconnect(this);
        deliverServiceIntents();
    }

    /** Runs the service for each intent that the app sent it, and waits for the service's worker. */
    public void deliverServiceIntents() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The service is built once and reused for later intents, as a running service
            // receives new commands.
            service = service == null ? Robolectric.buildService(VeaponVpnService.class, intent).create() : service.withIntent(intent);
            service.startCommand(0, 1);
            // The service works on worker; waiting for it lets the status file settle before the
            // checks.
            await(service.get().worker);
        }
    }

    public static void await(ExecutorService executor) throws Exception {
        // On a single-thread executor the empty task finishes only after earlier ones; idling the
        // main looper then runs the posted replies.
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String file(String name) throws Exception {
        return StorageUtils.readText(new File(StorageUtils.dataDir(activity), name));
    }

    public JSONObject status() throws Exception {
        return new JSONObject(file("tunnel-status.json"));
    }

    public String notificationText() {
        // 2617 is the id that ForegroundCompat posts with.
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(2617);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
