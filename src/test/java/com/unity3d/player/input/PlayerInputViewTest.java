package com.unity3d.player.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerInputViewTest {

    @Test
    public void inputReachesTheEngineExceptTouchDuringAGesture() throws Exception {
        Activity launcher = AppStart.launch();
        // The player's input view is the first child of the content frame.
        PlayerInputView view = (PlayerInputView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(DeviceHost.tap(launcher));
        assertTrue(DeviceHost.key(launcher, KeyEvent.ACTION_DOWN));
        // Mid-gesture (progress 0.5) the view swallows taps. Back at 0, taps reach the engine
        // again.
        view.playerView.gestureState.progress = 0.5f;
        assertFalse(DeviceHost.tap(launcher));
        view.playerView.gestureState.progress = 0f;
        assertTrue(DeviceHost.tap(launcher));
    }
}
