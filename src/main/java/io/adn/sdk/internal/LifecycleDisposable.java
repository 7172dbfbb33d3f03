/*
 * Cleanup result for a Compose disposable effect that watches a lifecycle. When the effect leaves,
 * it stops observing the lifecycle and then runs the cleanup function currently held in the given
 * state.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.jvm.functions.Function0;

public final class LifecycleDisposable implements DisposableEffectResult {
    public final State disposeState;
    public final LifecycleEventObserver observer;
    public final Lifecycle owner;

    public LifecycleDisposable(Lifecycle lifecycle, LifecycleEventObserver observer, State state) {
        this.owner = lifecycle;
        this.observer = observer;
        this.disposeState = state;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // The observer is removed first so no lifecycle event reaches it during or after cleanup.
        // The state is read at dispose time, so the latest cleanup function runs, not the one
        // present at creation.
        this.owner.removeObserver(this.observer);
        ((Function0) this.disposeState.getValue()).invoke();
    }
}
