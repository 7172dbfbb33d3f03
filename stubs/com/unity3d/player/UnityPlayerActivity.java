// Stand-in for the Unity engine's player activity, the app's launcher: it makes itself the current activity
// and shows the engine's input view in place of the game's surface, focused so that it gets the keys.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.unity3d.player.input.PlayerInputView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        PlayerInputView view = new PlayerInputView(this, new UnityPlayerForActivityOrService(this));
        view.setBackgroundColor(Color.rgb(32, 96, 48));
        setContentView(view);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        System.out.println("[Unity] player activity created");
    }
}
