// Stand-in for Google Play's install referrer service (com.android.vending), which the Play Install
// Referrer library binds to: it answers the referrer it was given and the install time.
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public final class GetInstallReferrerService extends Service {
    /** The referrer the next bind answers with. */
    public static volatile String referrer = "utm_source=google-play&utm_medium=organic";
    public static volatile long installBeginSeconds = 1_700_000_000L;

    /** The binder the library receives. */
    public static IBinder binder() {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                System.out.println("[Play] install referrer asked by " + request.getString("package_name") + ": " + referrer);
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                // The click time here is always 60 s before the install begin, whereas Play
                // reports the real click time.
                answer.putLong("referrer_click_timestamp_seconds", installBeginSeconds - 60);
                answer.putLong("install_begin_timestamp_seconds", installBeginSeconds);
                answer.putBoolean("google_play_instant", false);
                return answer;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder();
    }
}
