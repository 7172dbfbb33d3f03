package archery.clash.tournament.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.input.PlayerInputView;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Plays the device's part: the network changes that Android reports to the registered callbacks, the user's input. */
public final class DeviceHost {
    private DeviceHost() {}

    public static void networkValidated(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        // The capabilities are stored on the shadow before any callback runs. A callback that
        // queries cm.getNetworkCapabilities(network) therefore already sees both INTERNET and
        // VALIDATED.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        System.out.println("[device] network validated");
        // Only callbacks registered at this moment are told. With none registered, nothing else
        // happens.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, caps);
        }
    }

    public static void networkLost(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        System.out.println("[device] network lost");
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
    }

    /**
     * The user's input on the launcher's input view: a tap and a key press reach the engine; while the engine's
     * surface reports a gesture in progress, a tap is held back, and after it taps pass again.
     */
    public static void input(Activity launcher) {
        // This expects the content view's first child to be the PlayerInputView. Any other view
        // makes the cast throw.
        PlayerInputView view = (PlayerInputView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("[device] tap: handled " + tap(launcher));
        System.out.println("[device] key press: handled " + key(launcher, KeyEvent.ACTION_DOWN)
                + ", " + key(launcher, KeyEvent.ACTION_UP));
        // 0.5 puts the engine's gesture midway. Setting it back to 0 below marks the gesture over,
        // so the next tap should pass again.
        view.playerView.gestureState.progress = 0.5f;
        System.out.println("[device] gesture in progress, tap: handled " + tap(launcher));
        view.playerView.gestureState.progress = 0f;
        System.out.println("[device] gesture over, tap: handled " + tap(launcher));
    }

    public static boolean tap(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This is the centre of the content view. Before layout both sizes are 0, and the tap
        // lands at (0, 0).
        float x = content.getWidth() / 2f, y = content.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down and up share one down time, and up comes 50 ms later, so together they read as a
        // tap. The method returns true only when both events were handled.
        boolean down = activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        boolean up = activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        return down && up;
    }

    public static boolean key(Activity activity, int action) {
        return activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_SPACE));
    }
}
