package archery.clash.tournament.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Saves what a screen shows as a PNG under target/screens (Robolectric's native graphics draw it). */
public final class Screens {
    private Screens() {}

    public static File save(Activity activity, String name) throws Exception {
        // Pending main-thread work, such as layout after a tab switch, runs first so the drawing
        // is current.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // An unmeasured decor view has size 0. A 1080x1920 bitmap is used instead so that draw
        // still has a canvas.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. A later save with the same name
        // overwrites the file.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + name + " saved to " + file);
        return file;
    }
}
