package io.adn.sdk.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Collega le transizioni del ciclo di vita dell'host e rilascia l'observer alla rimozione. */
internal fun DisposableEffectScope.registerObserver(
    ownerState: State<LifecycleOwner>,
    onForegroundState: State<() -> Unit>,
    onBackgroundState: State<() -> Unit>,
    onDisposeState: State<() -> Unit>,
): DisposableEffectResult {
    val lifecycle = ownerState.value.lifecycle
    val observer = LifecycleEventObserver { owner, event ->
        dispatchLifecycleEvent(onForegroundState, onBackgroundState, owner, event)
    }
    // The observer stays registered until the returned LifecycleDisposable is released.
    lifecycle.addObserver(observer)
    return LifecycleDisposable(lifecycle, observer, onDisposeState)
}

/** Inoltra solo [Lifecycle.Event.ON_RESUME]/[Lifecycle.Event.ON_PAUSE]; gli altri sono ignorati. */
internal fun dispatchLifecycleEvent(
    onForegroundState: State<() -> Unit>,
    onBackgroundState: State<() -> Unit>,
    owner: androidx.lifecycle.LifecycleOwner,
    event: Lifecycle.Event,
) = when (event) {
    // The value is read when the event arrives, so the latest callback runs even though the effect
    // has not restarted.
    Lifecycle.Event.ON_RESUME -> onForegroundState.value()
    Lifecycle.Event.ON_PAUSE -> onBackgroundState.value()
    else -> Unit
}

/**
 * Collega il [LocalLifecycleOwner] del contenitore e richiama i callback di lifecycle:
 * [onForeground] su RESUME, [onBackground] su PAUSE e [onDispose] quando l'effetto viene
 * rilasciato. I callback sono racchiusi in [rememberUpdatedState], così l'effetto si
 * riavvia solo al cambio di owner.
 */
@Composable
internal fun ObserveLifecycle(
    onForeground: () -> Unit,
    onBackground: () -> Unit,
    onDispose: () -> Unit,
) {
    // The owner is held as state so the observer can reach the current owner.
    val owner = rememberUpdatedState(LocalLifecycleOwner.current)
    val onForegroundState = rememberUpdatedState(onForeground)
    val onBackgroundState = rememberUpdatedState(onBackground)
    val onDisposeState = rememberUpdatedState(onDispose)
    // The effect is keyed on the owner. When the owner changes, the old observer is disposed and a
    // new one is registered on the new lifecycle.
    DisposableEffect(owner.value) {
        registerObserver(owner, onForegroundState, onBackgroundState, onDisposeState)
    }
}
