/*
 * Reads and writes the text files that the UI side and the VPN service share in the app's private
 * files directory: the Xray config, tunnel-status.json and tun2socks.yml. All text goes through
 * readText and writeText as UTF-8. writeStatus serializes a status object, and readStatus later
 * parses it back into a TunnelStatus, keeping only the two paths and dropping the running flag and
 * the error.
 */
package storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import xray.tunnel.TunnelStatus;

/**
 * The files that the app and its VPN service share in the data directory.
 */
public final class StorageUtils {

    public static File dataDir(Context context) {
        return context.getFilesDir();
    }

    public static String readText(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads until read returns -1 at end of stream. The whole file is collected before
            // decoding, so a multi-byte UTF-8 sequence split across two buffer reads is not
            // broken.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    public static void writeText(File file, String text) throws IOException {
        // FileOutputStream truncates the file, so each write replaces the previous contents
        // entirely.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The last tunnel-status.json, or null when it is missing or unreadable.
     */
    public static TunnelStatus readStatus(Context context) {
        try {
            JSONObject status = new JSONObject(readText(new File(dataDir(context), "tunnel-status.json")));
            return new TunnelStatus(optText(status, "configPath"), optText(status, "localEndpoint"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Writes tunnel-status.json in the form that VeaponVpnService writes it.
     */
    public static void writeStatus(Context context, boolean running, String configPath, String localEndpoint,
                                   String lastError) throws IOException, JSONException {
        JSONObject status = new JSONObject();
        status.put("isRunning", running);
        status.put("configPath", configPath);
        status.put("localEndpoint", localEndpoint);
        // With org.json, putting a null value removes the key, so a null lastError or endpoint
        // leaves that key out of the file rather than storing null.
        status.put("lastError", lastError);
        writeText(new File(dataDir(context), "tunnel-status.json"), status.toString(2));
    }

    /**
     * Writes the tun-to-SOCKS engine's YAML config and returns its file.
     */
    public static File writeProxyConfig(Context context, String yaml) throws IOException {
        File file = new File(dataDir(context), "tun2socks.yml");
        writeText(file, yaml);
        return file;
    }

    private static String optText(JSONObject json, String key) {
        // isNull is true both for an absent key and for an explicit JSON null, and either one maps
        // to null here.
        return json.isNull(key) ? null : json.optString(key);
    }
}
