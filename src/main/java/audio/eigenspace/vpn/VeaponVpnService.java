/*
 * Runs the device VPN: it builds the tun interface, starts a native tunnel from the shared client
 * config and a tun-to-socks proxy pointed at the resolved local endpoint, and records the outcome
 * in tunnel-status.json. onStartCommand and onRevoke hand start, stop and revoke work to
 * ServiceCommandTask on the single worker thread, so these commands run one at a time off the main
 * thread. startTunnel, stopTunnel and failWithError share the statusTask, tunnelHandle and
 * tunnelFd fields and the static running flag. Both teardown paths cancel the status task, stop
 * both native parts, close the descriptor and rewrite the status file.
 */
package audio.eigenspace.vpn;

import bridge.NativeBridge;

import text.StringIndents;
import text.StringOps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import collection.CompactSet;

import compat.ForegroundCompat;

import results.Failures;

import storage.StorageUtils;

import xray.tunnel.CompatHelpers;
import xray.tunnel.ServiceCommandTask;
import xray.tunnel.SharedEndpoint;
import xray.tunnel.SocketProtector;
import xray.tunnel.StatusUpdateTask;
import xray.tunnel.TunnelConfigParser;
import xray.tunnel.TunnelException;
import xray.tunnel.TunnelStatus;

import hev.htproxy.TProxyService;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import notification.NotificationApi20;
import notification.NotificationApi21;
import notification.NotificationApi23;
import notification.NotificationApi24;
import notification.NotificationApi26;
import notification.NotificationApi29;

import org.json.JSONObject;

public final class VeaponVpnService extends VpnService {
    /**
     * Static and volatile, so the flag is seen across threads. It is set true only after both
     * native parts start, and set false by each teardown.
     */
    public static volatile boolean running;
    /**
     * Single thread, so queued service commands run in submission order and never overlap.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Runs the once-per-second status task set up by scheduleStatusUpdates.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final Object lock = new Object();
    /**
     * Its target is cast to TProxyService to start and stop the proxy. The same instance is used
     * for the whole life of the service.
     */
    public final NativeBridge proxyControl = new NativeBridge(16);
    /**
     * Handle of the repeating status update. It is cancelled and cleared before each teardown or
     * reschedule.
     */
    public ScheduledFuture<?> statusTask;
    /**
     * Set only once the native tunnel has started. Teardown calls NativeBridge.stop only while it
     * is non-null.
     */
    public NativeBridge tunnelHandle;
    /**
     * The established tun interface. Its descriptor number is passed to the proxy, and it is
     * closed and cleared on teardown.
     */
    public ParcelFileDescriptor tunnelFd;

    /**
     * Every failure goes through failWithError, which undoes what was started, writes the error to
     * the status file and stops the service. The method itself then simply returns.
     */
    public final void startTunnel() {
        NotificationManager notificationManager = null;
        // A second connect tears down the current tunnel first, but keeps the service and its
        // foreground notification alive.
        if (running) {
            stopTunnel(null, false);
        }
        // The previous status only supplies a config path and endpoint for error reports, plus the
        // endpoint handed to resolution.
        TunnelStatus previousStatus = StorageUtils.readStatus(this);
        File file = new File(StorageUtils.dataDir(this), "xray-client.json");
        if (!file.isFile()) {
            failWithError(previousStatus != null ? previousStatus.configPath : null, previousStatus != null ? previousStatus.localEndpoint : null, "The shared Android tunnel config file is missing.");
            return;
        }
        String text;
        try {
            text = StorageUtils.readText(file);
        } catch (Throwable th4) {
            String absolutePath3 = file.getAbsolutePath();
            String localEndpoint = previousStatus != null ? previousStatus.localEndpoint : null;
            String localizedMessage = th4.getLocalizedMessage();
            failWithError(absolutePath3, localEndpoint, localizedMessage == null ? "Unable to read the Android tunnel config file." : localizedMessage);
            return;
        }
        TunnelConfigParser tunnelConfigParser;
        String localEndpoint;
        try {
            tunnelConfigParser = TunnelConfigParser.INSTANCE;
            SharedEndpoint endpoint = tunnelConfigParser.resolveSharedEndpoint(text, previousStatus != null ? previousStatus.localEndpoint : null);
            localEndpoint = endpoint.host + ":" + endpoint.port;
        } catch (TunnelException e2) {
            failWithError(file.getAbsolutePath(), previousStatus != null ? previousStatus.localEndpoint : null, e2.detail);
            return;
        }
        // A missing connectivity service or no active network leaves linkProperties null, and that
        // case falls through to the fallback DNS.
        Object systemService = getSystemService("connectivity");
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        Network network = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
        LinkProperties linkProperties = network != null ? connectivityManager.getLinkProperties(network) : null;
        List<InetAddress> dnsServers;
        InetAddress firstDnsServer;
        String address;
        if (linkProperties != null && (dnsServers = linkProperties.getDnsServers()) != null
                && (firstDnsServer = dnsServers.isEmpty() ? null : dnsServers.get(0)) != null) {
            address = firstDnsServer.getHostAddress();
        } else {
            address = null;
        }
        // Upstream DNS of the active network, bracketed when it is an IPv6 address.
        String dnsServer = address != null && !StringOps.isBlank(address)
                ? address.indexOf(':') >= 0 && !address.startsWith("[") ? "[" + address + "]:53"
                : address + ":53" : "1.1.1.1:53";
        Builder builderAddDnsServer = new Builder().setSession("Veapon").setMtu(1500).addAddress("198.18.0.1", 30).addAddress("fc00::1", 126).addRoute("0.0.0.0", 0).addRoute("::", 0).addDnsServer("198.18.0.2");
        ParcelFileDescriptor parcelFileDescriptorEstablish;
        try {
            parcelFileDescriptorEstablish = builderAddDnsServer.establish();
        } catch (Throwable th3) {
            String localizedMessage = th3.getLocalizedMessage();
            failWithError(file.getAbsolutePath(), localEndpoint, localizedMessage == null ? "Android could not establish the VPN tunnel." : localizedMessage);
            return;
        }
        // establish can return null instead of throwing, so that case gets its own message.
        if (parcelFileDescriptorEstablish == null) {
            failWithError(file.getAbsolutePath(), localEndpoint, "Android did not return a VPN tunnel interface.");
            return;
        }
        // Stored before the native parts start, so failWithError closes the interface if any later
        // step fails.
        this.tunnelFd = parcelFileDescriptorEstablish;
        try {
            File dataDir = StorageUtils.dataDir(this);
            // The endpoint is resolved again, this time against the formatted host:port in
            // localEndpoint, and the proxy config is written from that result.
            File proxyConfigFile = StorageUtils.writeProxyConfig(this, buildTunnelYaml(tunnelConfigParser.resolveSharedEndpoint(text, localEndpoint)));
            // The native tunnel gets the raw config text, the data directory and the upstream DNS
            // chosen above.
            NativeBridge nativeBridge = new NativeBridge(new SocketProtector(this));
            nativeBridge.start(text, dataDir, dnsServer);
            // The handle is set as soon as the native tunnel runs, so a failing proxy start lets
            // failWithError stop it; stopTunnel checks the handle to decide whether to stop the
            // native side. The running flag is set only after both native parts started.
            this.tunnelHandle = nativeBridge;
            NativeBridge nativeBridge2 = this.proxyControl;
            String absolutePath = proxyConfigFile.getAbsolutePath();
            // The proxy is given the written YAML path and the tun descriptor's number. The
            // ParcelFileDescriptor stays in tunnelFd and is closed on teardown.
            int fd = parcelFileDescriptorEstablish.getFd();
            ((TProxyService) nativeBridge2.target).TProxyStartService(absolutePath, fd);
            running = true;
            String absolutePath2 = file.getAbsolutePath();
            // Pretty-printed with a two-space indent. A null lastError marks a clean start.
            File statusFile = new File(StorageUtils.dataDir(this), "tunnel-status.json");
            File parentFile = statusFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("isRunning", true);
            jSONObject.put("configPath", absolutePath2);
            jSONObject.put("localEndpoint", localEndpoint);
            jSONObject.put("lastError", null);
            String strJSONObject = jSONObject.toString(2);
            StorageUtils.writeText(statusFile, strJSONObject);
            Object notificationService = getSystemService("notification");
            if (notificationService instanceof NotificationManager) {
                notificationManager = (NotificationManager) notificationService;
            }
            if (notificationManager != null) {
                // Uses the same id as the foreground notification, so Connecting… is replaced by
                // Connected.
                notificationManager.notify(2617, buildNotification("Connected"));
            }
            // Scheduled last, so periodic updates start only after the status file shows the
            // tunnel running.
            scheduleStatusUpdates(file.getAbsolutePath(), localEndpoint);
        } catch (TunnelException e) {
            failWithError(file.getAbsolutePath(), localEndpoint, e.detail);
        } catch (Throwable th) {
            String localizedMessage = th.getLocalizedMessage();
            failWithError(file.getAbsolutePath(), localEndpoint, localizedMessage == null ? th.toString() : localizedMessage);
        }
    }

    /**
     * Unlike failWithError, keeps the configPath and localEndpoint from the stored status and
     * stops the service only when asked. This lets startTunnel restart in place.
     */
    public final void stopTunnel(String lastError, boolean stopService) {
        try {
            String configPath;
            String localEndpoint;
            // Cancelled first, so no further status updates are scheduled while the tunnel is torn
            // down.
            ScheduledFuture<?> scheduledFuture = this.statusTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
            this.statusTask = null;
            // Each stop step has its own try, so one failing part does not keep the rest from
            // being released. Errors go to Failures.capture.
            try {
                ((TProxyService) this.proxyControl.target).TProxyStopService();
            } catch (Throwable th) {
                Failures.capture(th);
            }
            try {
                if (this.tunnelHandle != null) {
                    NativeBridge.stop();
                }
            } catch (Throwable th2) {
                Failures.capture(th2);
            }
            this.tunnelHandle = null;
            try {
                ParcelFileDescriptor parcelFileDescriptor = this.tunnelFd;
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (Throwable th3) {
                Failures.capture(th3);
            }
            this.tunnelFd = null;
            // Cleared only after the native parts and the descriptor have been released.
            running = false;
            // Read again so the rewritten status keeps the last known config path and endpoint.
            TunnelStatus previousStatus = StorageUtils.readStatus(this);
            if (previousStatus == null) {
                configPath = null;
            } else {
                configPath = previousStatus.configPath;
            }
            if (previousStatus == null) {
                localEndpoint = null;
            } else {
                localEndpoint = previousStatus.localEndpoint;
            }
            File statusFile = new File(StorageUtils.dataDir(this), "tunnel-status.json");
            File parentFile = statusFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("isRunning", false);
            jSONObject.put("configPath", configPath);
            jSONObject.put("localEndpoint", localEndpoint);
            jSONObject.put("lastError", lastError);
            String strJSONObject = jSONObject.toString(2);
            StorageUtils.writeText(statusFile, strJSONObject);
            // stopForeground removes the notification before stopSelf ends the service.
            if (stopService) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
            }
        } catch (Throwable th4) {
            // Failures while writing the status, including checked ones such as JSONException,
            // leave unchecked through sneakyThrow.
            throw sneakyThrow(th4);
        }
    }

    /**
     * Does the same teardown as stopTunnel, but the status records the caller's configPath and
     * localEndpoint, and the service always stops. startTunnel reports every failure this way.
     */
    public final void failWithError(String configPath, String localEndpoint, String lastError) {
        try {
            ScheduledFuture<?> scheduledFuture = this.statusTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
            this.statusTask = null;
            try {
                ((TProxyService) this.proxyControl.target).TProxyStopService();
            } catch (Throwable th) {
                Failures.capture(th);
            }
            try {
                if (this.tunnelHandle != null) {
                    NativeBridge.stop();
                }
            } catch (Throwable th2) {
                Failures.capture(th2);
            }
            this.tunnelHandle = null;
            try {
                ParcelFileDescriptor parcelFileDescriptor = this.tunnelFd;
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (Throwable th3) {
                Failures.capture(th3);
            }
            this.tunnelFd = null;
            running = false;
            File statusFile = new File(StorageUtils.dataDir(this), "tunnel-status.json");
            File parentFile = statusFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("isRunning", false);
            jSONObject.put("configPath", configPath);
            jSONObject.put("localEndpoint", localEndpoint);
            jSONObject.put("lastError", lastError);
            String strJSONObject = jSONObject.toString(2);
            StorageUtils.writeText(statusFile, strJSONObject);
            // Runs on every failure, so a failed start also ends the foreground service.
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        } catch (Throwable th4) {
            throw sneakyThrow(th4);
        }
    }

    /**
     * Replaces any earlier task. The first update runs one second after scheduling and then every
     * second on the scheduler's single thread.
     */
    public final void scheduleStatusUpdates(String configPath, String localEndpoint) {
        ScheduledFuture<?> scheduledFuture = this.statusTask;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        this.statusTask = this.scheduler.scheduleAtFixedRate(new StatusUpdateTask(this, configPath, localEndpoint, 0), 1L, 1L, TimeUnit.SECONDS);
    }

    /**
     * Builds the status notification field by field on a platform Notification.Builder. It is used
     * both for the foreground start and for the Connected update.
     */
    public final Notification buildNotification(String text) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping reuses an existing MainActivity instead of stacking a new one. FLAG_IMMUTABLE is
        // required for PendingIntents on newer Android versions.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList actions = new ArrayList<>();
        ArrayList persons = new ArrayList<>();
        ArrayList invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        ArrayList people = new ArrayList<>();
        notification.icon = 2131492864;
        CharSequence title = "Veapon";
        if ("Veapon".length() > 5120) {
            title = "Veapon".subSequence(0, 5120);
        }
        // Title and text are cut to 5120 characters; short strings such as Connected pass
        // unchanged.
        CharSequence contentText = text.length() > 5120 ? text.subSequence(0, 5120) : text;
        // Ongoing and alert-once.
        notification.flags |= 0xa;
        Bundle extras = new Bundle();
        int sdk = Build.VERSION.SDK_INT;
        Notification.Builder builder;
        // On Android 8.0 and later the builder is tied to the veapon_vpn_connection channel.
        // onStartCommand creates a notification channel before the first notification is built.
        if (sdk >= 26) {
            builder = NotificationApi26.createBuilder(this, "veapon_vpn_connection");
        } else {
            builder = new Notification.Builder(this);
        }
        // The ongoing and alert-once bits set above are read back here. The user cannot swipe the
        // notification away, and text updates do not alert again.
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 0x10) != 0).setDefaults(notification.defaults)
                .setContentTitle(title).setContentText(contentText).setContentInfo(null).setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & 0x80) != 0)
                .setNumber(0).setProgress(0, 0, false);
        NotificationApi23.setLargeIcon(builder, null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(0);
        Iterator actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            actionIterator.next().getClass();
            throw new ClassCastException();
        }
        builder.setShowWhen(true);
        NotificationApi20.setLocalOnly(builder, false);
        NotificationApi20.setGroup(builder, null);
        NotificationApi20.setSortKey(builder, null);
        NotificationApi20.setGroupSummary(builder, false);
        NotificationApi21.setCategory(builder, null);
        NotificationApi21.setColor(builder, 0);
        NotificationApi21.setVisibility(builder, 0);
        NotificationApi21.setPublicVersion(builder, null);
        NotificationApi21.setSound(builder, notification.sound, notification.audioAttributes);
        // Below API 28 the people list is rebuilt through a CompactSet from the person names and
        // the existing people. Both lists start empty here, so people stays empty.
        if (sdk < 28) {
            int size = persons.size();
            ArrayList personNames = new ArrayList<>(size);
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                personIterator.next().getClass();
                throw new ClassCastException();
            }
            int personCount = personNames.size();
            int total = people.size() + personCount;
            CompactSet merged = new CompactSet();
            if (total == 0) {
                merged.hashes = CompactSet.EMPTY_HASHES;
                merged.elements = CompactSet.EMPTY_ELEMENTS;
            } else {
                merged.allocate(total);
            }
            merged.count = 0;
            merged.addAll(personNames);
            merged.addAll(people);
            people = new ArrayList<>(merged);
        }
        if (!people.isEmpty()) {
            int size = people.size();
            int index = 0;
            while (index < size) {
                Object person = people.get(index);
                index++;
                NotificationApi21.addPerson(builder, (String) person);
            }
        }
        Bundle carExtras;
        // invisibleActions starts empty, so carExtras stays null and setExtras receives null.
        if (invisibleActions.size() > 0) {
            carExtras = new Bundle();
            Bundle carBundle = carExtras.getBundle("android.car.EXTENSIONS");
            if (carBundle == null) {
                carBundle = new Bundle();
            }
            Bundle carBundleCopy = new Bundle(carBundle);
            Bundle invisibleActionsBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Integer.toString(0);
                if (invisibleActions.get(0) == null) {
                    new Bundle();
                    throw null;
                }
                throw new ClassCastException();
            }
            carBundle.putBundle("invisible_actions", invisibleActionsBundle);
            carBundleCopy.putBundle("invisible_actions", invisibleActionsBundle);
            carExtras.putBundle("android.car.EXTENSIONS", carBundle);
            extras.putBundle("android.car.EXTENSIONS", carBundleCopy);
        } else {
            carExtras = null;
        }
        int sdkLevel = Build.VERSION.SDK_INT;
        builder.setExtras(carExtras);
        NotificationApi24.setRemoteInputHistory(builder, null);
        if (sdkLevel >= 26) {
            NotificationApi26.setBadgeIconType(builder, 0);
            NotificationApi26.setSettingsText(builder, null);
            NotificationApi26.setShortcutId(builder, null);
            NotificationApi26.setTimeoutAfter(builder, 0L);
            NotificationApi26.setGroupAlertBehavior(builder, 0);
            // With a channel set, per-notification sound, defaults, lights and vibration are
            // cleared, so the channel's settings apply.
            if (!TextUtils.isEmpty("veapon_vpn_connection")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkLevel >= 28) {
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                personIterator.next().getClass();
                throw new ClassCastException();
            }
        }
        if (sdkLevel >= 29) {
            NotificationApi29.setAllowSystemGeneratedContextualActions(builder, true);
            NotificationApi29.setBubbleMetadata(builder, null);
        }
        return builder.build();
    }

    public static String buildTunnelYaml(SharedEndpoint sharedEndpoint) {
        // Quotes are doubled so the host fits in a single-quoted YAML scalar.
        String escapedHost = sharedEndpoint.host.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("\n      tunnel:\n        mtu: 1500\n        ipv4: 198.18.0.1\n        ipv6: 'fc00::1'\n\n      socks5:\n        address: '");
        sb.append(escapedHost);
        sb.append("'\n        port: ");
        sb.append(sharedEndpoint.port);
        sb.append("\n        udp: 'udp'\n\n      mapdns:\n        address: 198.18.0.2\n        port: 53\n        network: 100.64.0.0\n        netmask: 255.192.0.0\n        cache-size: 10000\n\n      misc:\n        task-stack-size: 24576\n        tcp-buffer-size: 4096\n        max-session-count: 1200\n        connect-timeout: 5000\n        tcp-read-write-timeout: 300000\n        udp-read-write-timeout: 60000\n        log-file: stderr\n        log-level: warn\n    ");
        // The template is indented inside the string literal and passes through
        // StringIndents.trimIndent before being returned.
        return StringIndents.trimIndent(sb.toString());
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // Only status updates and executors are stopped here; the tunnel itself is not torn down.
        // shutdown lets tasks already queued finish but rejects new ones.
        ScheduledFuture<?> scheduledFuture = this.statusTask;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        this.worker.shutdown();
        this.scheduler.shutdown();
        super.onDestroy();
    }

    @Override // android.net.VpnService
    public final void onRevoke() {
        // Revocation is queued as command 2 on the worker, after any commands already waiting.
        this.worker.execute(new ServiceCommandTask(this, 2));
        super.onRevoke();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action is treated as a connect.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            action = "audio.eigenspace.vpn.action.CONNECT";
        }
        if (action.equals("audio.eigenspace.vpn.action.CONNECT")) {
            // On Android 8.0 and later the channel must exist before a notification is posted to
            // it.
            if (Build.VERSION.SDK_INT >= 26) {
                Object systemService = getSystemService("notification");
                NotificationManager notificationManager = null;
                if (systemService instanceof NotificationManager) {
                    notificationManager = (NotificationManager) systemService;
                }
                NotificationChannel notificationChannelCreateVpnNotificationChannel = CompatHelpers.createVpnNotificationChannel();
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannelCreateVpnNotificationChannel);
                }
            }
            Notification notificationBuildNotification = buildNotification("Connecting…");
            // From API 34 the start goes through ForegroundCompat.startVpnForeground. Earlier
            // versions call startForeground directly with id 2617, which the Connected update
            // reuses.
            if (Build.VERSION.SDK_INT >= 34) {
                ForegroundCompat.startVpnForeground(this, notificationBuildNotification);
            } else {
                startForeground(2617, notificationBuildNotification);
            }
            // The service is already in the foreground before the connect work is queued on the
            // worker.
            this.worker.execute(new ServiceCommandTask(this, 0));
        } else if (action.equals("audio.eigenspace.vpn.action.DISCONNECT")) {
            this.worker.execute(new ServiceCommandTask(this, 1));
        }
        // Not sticky, so a service killed by the system is not restarted. Actions other than
        // connect and disconnect are ignored.
        return START_NOT_STICKY;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
