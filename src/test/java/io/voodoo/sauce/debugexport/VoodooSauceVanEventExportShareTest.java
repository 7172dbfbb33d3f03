package io.voodoo.sauce.debugexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import archery.clash.tournament.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VoodooSauceVanEventExportShareTest {

    @Test
    public void savesTheJsonAndSharesAFile() throws Exception {
        Activity activity = AppStart.launch();
        String json = "{\"events\":[{\"name\":\"level_start\"}]}";

        // The export comes back as a content URI string; reading it through the activity's
        // resolver checks that the JSON round-trips as UTF-8.
        Uri saved = Uri.parse(VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads(json, "van.json"));
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            assertEquals(json, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        File file = new File(activity.getCacheDir(), "van.json");
        try (FileWriter out = new FileWriter(file)) {
            out.write(json);
        }
        // shareFile is only expected to share a file that exists, so the JSON is written into the
        // cache directory first.
        VoodooSauceVanEventExportShare.shareFile(file.getPath(), null);
        // The started activity is a chooser, and the send intent it wraps is in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's own provider authority rather than a file URI.
        assertEquals("archery.clash.tournament.voodoosauce.vaneventexport", shared.getAuthority());
        assertEquals("application/json", send.getType());
        try (InputStream in = activity.getContentResolver().openInputStream(shared)) {
            assertEquals(json, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void refusesMissingInput() throws Exception {
        Activity activity = AppStart.launch();
        assertNull(VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads(null, "van.json"));
        assertNull(VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads("{}", ""));
        // A missing file and an empty path must both start nothing, which the null next-started
        // activity shows.
        VoodooSauceVanEventExportShare.shareFile(new File(activity.getCacheDir(), "missing.json").getPath(), null);
        VoodooSauceVanEventExportShare.shareFile("", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
