// Stand-in for SafeDK's com.safedk.android.utils.Logger (not served): its instrumentation wrappers log through it.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
