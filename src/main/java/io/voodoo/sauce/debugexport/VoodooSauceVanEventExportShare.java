/*
 * Saves a JSON string into the shared Downloads collection and opens the system share sheet for a
 * file path or content URI, always using the current Unity activity. The save method inserts a
 * hidden (pending) MediaStore row, writes the bytes as UTF-8, then makes the row visible, and on
 * failure deletes the row and returns null. The share path turns a plain file path into a
 * FileProvider URI, then sends it through a chooser with read permission granted. Everything is
 * static and the class cannot be instantiated.
 */
package io.voodoo.sauce.debugexport;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class VoodooSauceVanEventExportShare {

    private static final String TAG = "VSVanEventExportShare";
    private static final String MIME_JSON = "application/json";
    private static final String AUTHORITY_SUFFIX = ".voodoosauce.vaneventexport";

    private VoodooSauceVanEventExportShare() {}

    /**
     * Picks the FileProvider authority from the app's own declared providers. An authority equal
     * to package name plus the suffix wins at once. Otherwise the first declared authority that
     * ends in the suffix is used. If none matches, or the package lookup throws, the package-based
     * name is returned anyway. Example: for package "a.b", "a.b.voodoosauce.vaneventexport" is
     * preferred over "x.y.voodoosauce.vaneventexport".
     */
    private static String resolveVanExportAuthority(Activity activity) {
        String pkg = activity.getPackageName();
        String buildTime = pkg + AUTHORITY_SUFFIX;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi =
                    pm.getPackageInfo(
                            activity.getPackageName(),
                            PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            if (pi.providers != null) {
                String fallback = null;
                for (ProviderInfo provider : pi.providers) {
                    if (provider.authority == null) {
                        continue;
                    }
                    // A provider may declare several authorities joined by "|", so each one is
                    // split out and trimmed before it is matched.
                    for (String authority : provider.authority.split("\\|")) {
                        authority = authority.trim();
                        if (!authority.endsWith(AUTHORITY_SUFFIX)) {
                            continue;
                        }
                        if (authority.equals(buildTime)) {
                            return buildTime;
                        }
                        // Only the first suffix match is kept as the fallback, but the loops go on
                        // so that an exact match found later still wins.
                        if (fallback == null) {
                            fallback = authority;
                        }
                    }
                }
                if (fallback != null) {
                    Log.i(TAG, "Using FileProvider authority " + fallback
                            + " (runtime package preferred " + buildTime + ")");
                    return fallback;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "resolveVanExportAuthority", e);
        }
        return buildTime;
    }

    public static String saveJsonToMediaStoreDownloads(final String json, final String suggestedName) {
        // MediaStore.Downloads and RELATIVE_PATH need API 29, so older devices get null and
        // nothing is written.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        final Activity activity = UnityPlayer.currentActivity;
        if (activity == null || json == null || suggestedName == null || suggestedName.isEmpty()) {
            return null;
        }
        Uri uri = null;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, suggestedName);
            cv.put(MediaStore.MediaColumns.MIME_TYPE, MIME_JSON);
            cv.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/VoodooSauce");
            // While IS_PENDING is 1, other apps cannot see the item; it is cleared only after the
            // bytes are written.
            cv.put(MediaStore.MediaColumns.IS_PENDING, 1);

            Uri collection =
                    MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            uri = activity.getContentResolver().insert(collection, cv);
            if (uri == null) {
                return null;
            }
            try (OutputStream os = activity.getContentResolver().openOutputStream(uri)) {
                if (os == null) {
                    // A null stream would leave an empty pending row behind, so the row is deleted
                    // before returning null.
                    activity.getContentResolver().delete(uri, null, null);
                    return null;
                }
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            cv.clear();
            cv.put(MediaStore.MediaColumns.IS_PENDING, 0);
            activity.getContentResolver().update(uri, cv, null, null);
            // The returned content URI string can be passed straight to shareFile, which takes it
            // as-is because it starts with "content:".
            return uri.toString();
        } catch (Exception e) {
            Log.e(TAG, "saveJsonToMediaStoreDownloads failed", e);
            // uri is non-null only if the insert succeeded, so this removes a partly written row.
            // A failed delete is ignored, and the caller still gets null.
            if (uri != null) {
                try {
                    activity.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }

    private static void shareContentUri(final Activity activity, Uri contentUri, String mimeType) {
        Intent send = new Intent(Intent.ACTION_SEND);
        String mt =
                (mimeType == null || mimeType.isEmpty()) ? MIME_JSON : mimeType;
        send.setType(mt);
        send.putExtra(Intent.EXTRA_STREAM, contentUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Putting the URI in ClipData and setting the grant flag on the chooser as well lets the
        // app the user picks read the stream.
        send.setClipData(ClipData.newRawUri("", contentUri));
        Intent chooser = Intent.createChooser(send, "Share VAN export");
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, chooser);
    }

    /**
     * @param pathOrContentUri either a file path or a {@code content://} URI string
     */
    public static void shareFile(final String pathOrContentUri, final String mimeType) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null || pathOrContentUri == null || pathOrContentUri.isEmpty()) {
            Log.w(TAG, "shareFile: missing activity or path");
            return;
        }

        Uri contentUri;
        // This is a case-insensitive check of the first 8 characters against "content:". Anything
        // else is treated as a file path, which must exist.
        if (pathOrContentUri.regionMatches(true, 0, "content:", 0, 8)) {
            contentUri = Uri.parse(pathOrContentUri);
        } else {
            File f = new File(pathOrContentUri);
            if (!f.exists()) {
                Log.w(TAG, "shareFile: file does not exist: " + pathOrContentUri);
                return;
            }
            String authority = resolveVanExportAuthority(activity);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths; nothing here catches it, so it reaches the
            // caller.
            contentUri = FileProvider.getUriForFile(activity, authority, f);
        }
        shareContentUri(activity, contentUri, mimeType);
    }

    /**
     * Writes a debug log line and then starts the activity; a null intent is skipped after the
     * log.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {return;}
		activity.startActivity(intent);
    }


}
