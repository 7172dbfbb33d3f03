package archery.clash.tournament.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.robolectric.shadows.ShadowPackageManager;

/** Plays Google Play's part on the device: the Play Store app and its install referrer service. */
public final class PlayStoreHost {
    private PlayStoreHost() {}

    /**
     * This installs a Play Store package that exposes the install referrer service, so the Install
     * Referrer library can bind to it. The referrer is then what the service returns.
     */
    public static void installReferrer(Context context, String referrer) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 83_000_000;
        playStore.applicationInfo = new ApplicationInfo();
        playStore.applicationInfo.packageName = playStore.packageName;
        // The library looks for the com.android.vending package before it binds.
        pm.installPackage(playStore);
        ComponentName service = new ComponentName(playStore.packageName, GetInstallReferrerService.class.getName());
        pm.addServiceIfNotPresent(service);
        // The library binds by this action, so the service must answer it.
        pm.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf((Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindService(service, GetInstallReferrerService.binder());
        // The referrer is a static field that the service answers with. Each call replaces it.
        GetInstallReferrerService.referrer = referrer;
        System.out.println("[Play] install referrer " + referrer);
    }
}
