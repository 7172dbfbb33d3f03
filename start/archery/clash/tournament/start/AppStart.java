package archery.clash.tournament.start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, its Android host: the Application and the launcher activity from the
 * manifest as Android creates them, the providers it declares, then each host's example.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // This runs before launch, so whatever it configures is already in place when the
        // Application and the launcher activity are created.
        WaveHostExample.configService();
        Activity launcher = launch();
        DeviceHost.input(launcher);
        UnityHostExample.run(launcher);
        MaxHostExample.run(launcher);
        MibeFenHostExample.run(launcher);
    }

    /** Creates what Android creates when the user taps the app's icon, and returns the launcher activity. */
    public static Activity launch() throws Exception {
        // Sends android.util.Log output to stdout, so it interleaves with the [start] lines.
        ShadowLog.stream = System.out;
        // the device's media store, which Robolectric lacks
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName() + " for " + app.getPackageName());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // providers is null when the manifest declares none, and the loop is then skipped.
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                System.out.println("[start] provider " + provider.name + " at " + provider.authority);
                // Passing the ProviderInfo gives each provider its declared authority. A class
                // that does not extend ContentProvider makes asSubclass throw.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        }
        // This is null when no activity is declared as launcher. The getComponent() call below
        // then throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // tap on the icon would.
        Activity activity = Robolectric.buildActivity(launcherClass, intent).setup().get();
        System.out.println("[start] launcher " + activity.getClass().getName());
        Screens.save(activity, "launcher");
        return activity;
    }
}
