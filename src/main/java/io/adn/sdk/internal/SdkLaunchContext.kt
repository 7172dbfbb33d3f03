package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class SdkLaunchContext(
    private val placement: AdnAdPlacement,
    private val callback: AdnBidTokenCallback,
    private val sdkInitializer: AdnInitState
){
    /**
     * Captured at construction, so elapsed times count from when this context is created.
     */
    private val initStartTime = System.currentTimeMillis()
    private val scope = CoroutineScope(Dispatchers.IO)

}
