package p.haeg.mediation

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mibefen.sdk.configuration.AHSdkConfiguration
import kotlin.random.Random

object AppUtils {
    /** True for the given share of calls: 0 never, 1 always. */
    @JvmStatic
    fun isSampled(sample: Float): Boolean = Random.nextFloat() < sample

    /**
     * Makes a new main-thread Handler on each call.
     */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        // Runs later, even when the call comes from the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }

    /** The SDK does its background work only with a configuration and the INTERNET permission. */
    @JvmStatic
    fun isEligible(context: Context?, settings: AHSdkConfiguration?): Boolean =
        context != null && settings != null &&
            PermissionChecker.INSTANCE.checkInternetPermission(context) == PermissionResult.HAVE_ALL_PERMISSIONS

    /** The part of the text between the indices, each cut to its length. */
    @JvmStatic
    fun safeSubstring(text: String?, start: Int, end: Int): String? =
        text?.substring(start.coerceAtMost(text.length), end.coerceAtMost(text.length))

    @JvmStatic
    fun stackTraceToString(throwable: Throwable): String = throwable.stackTraceToString()

    /** The tracked state when there is one, else whether the app's process is in the foreground. */
    @JvmStatic
    fun isAppForeground(context: Context?, state: Boolean?): Boolean = state
        ?: ((context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses
            ?.any { it.pid == android.os.Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
            ?: false)
}

/** Whether this class name is in the app. */
fun String.isClassAvailable(): Boolean = try {
    // forName also runs the class's static initializers. Only ClassNotFoundException is caught
    // here.
    Class.forName(this)
    true
} catch (e: ClassNotFoundException) {
    false
}
