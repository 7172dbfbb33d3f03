// Stand-in for the Unity engine's game surface: a plain view with the gesture state that PlayerInputView reads.
package com.unity3d.player;

import android.view.View;

import com.unity3d.player.input.GestureState;

public class PlayerSurface extends View {
    public GestureState gestureState = new GestureState();

    public PlayerSurface(UnityPlayerForActivityOrService player) {
        super(player.getContext());
    }
}
