// Stand-in for the Unity engine's player: it prints the input events that the engine would receive.
package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;

public class UnityPlayerForActivityOrService {
    private final Context context;

    public UnityPlayerForActivityOrService(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean injectEvent(InputEvent event) {
        System.out.println("[Unity] input " + event);
        return true;
    }
}
