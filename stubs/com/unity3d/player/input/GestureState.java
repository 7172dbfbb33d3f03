// Stand-in for the Unity engine's gesture state: no system gesture is in progress.
package com.unity3d.player.input;

public class GestureState {
    public float progress;
}
