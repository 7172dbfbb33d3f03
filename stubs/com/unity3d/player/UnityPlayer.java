// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (not served): the members the plug-ins use.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The activity the engine runs in; set by the player activity. */
    public static Activity currentActivity;

    /** The engine would call {@code method} on the game object {@code gameObject}; this prints what it would receive. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[Unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
