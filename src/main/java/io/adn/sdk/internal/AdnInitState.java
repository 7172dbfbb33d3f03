/*
 * Holds the SDK's initialization status twice, and both copies start as NotInitialized. The atomic
 * reference serves synchronous reads, and the state flow lets collectors observe changes.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnInitializationStatus;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AdnInitState {
    public final AtomicReference<AdnInitializationStatus> statusRef;
    public final MutableStateFlow<AdnInitializationStatus> statusFlow;

    public AdnInitState() {
        AdnInitializationStatus status = AdnInitializationStatus.NotInitialized;
        // AdnSdkState.isInitialized reads only this reference, so a status written only to
        // statusFlow is not seen by that check.
        statusRef = new AtomicReference<>(status);
        statusFlow = StateFlowKt.MutableStateFlow(status);
    }
}
