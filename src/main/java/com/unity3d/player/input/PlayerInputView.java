/*
 * Wraps the player's surface in a frame layout and passes key, touch and generic motion events to
 * the player, returning whatever injectEvent gives back as the handled result. Touch and generic
 * motion events are held back while the surface has a gesture state with progress above zero. In
 * that case the view returns false, so it does not consume the event.
 */
package com.unity3d.player.input;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.unity3d.player.PlayerSurface;
import com.unity3d.player.UnityPlayerForActivityOrService;

/**
 * A view that hosts a {@link PlayerSurface} and forwards input events to the player.
 */
public final class PlayerInputView extends FrameLayout
{
    /**
     * Receives every forwarded event; set once in the constructor.
     */
    public final UnityPlayerForActivityOrService player;
    public final PlayerSurface playerView;

    public PlayerInputView(Context context, UnityPlayerForActivityOrService player)
    {
        super(context);
        this.player = player;
        // The surface is built from the same player and becomes this layout's child, and its
        // gesture state decides whether motion input goes through.
        playerView = new PlayerSurface(player);
        addView(playerView);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Swallow the event while the surface reports a positive gesture state.
        GestureState gestureState = playerView.gestureState;
        // No gesture state, or a progress of exactly zero, lets the event through; a progress of
        // 0.3, for example, blocks it.
        if (gestureState != null && gestureState.progress > 0.0f)
        {
            return false;
        }
        return player.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key callbacks forward with no gesture check, because that check applies only to motion
        // events.
        return player.injectEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        return player.injectEvent(event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {
        return player.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return player.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Swallow the event while the surface reports a positive gesture state.
        GestureState gestureState = playerView.gestureState;
        // Uses the same check as onGenericMotionEvent, so touch and generic motion input are
        // blocked together.
        if (gestureState != null && gestureState.progress > 0.0f)
        {
            return false;
        }
        return player.injectEvent(event);
    }
}
