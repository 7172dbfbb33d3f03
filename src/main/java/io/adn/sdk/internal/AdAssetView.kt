/*
 * Holds the UI state of one native image asset as a flow seeded with the asset's uuid and url, and
 * hands the asset to the base class with a new ViewAlphaWatcher.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AdAssetView(
    asset: ImageAsset,
    adMeasurementController: OmidAdSessionWrapper,
    diagnosticReporter: AdPlacementController,
) : AbstractNativeAdAsset(
    asset,
    ViewAlphaWatcher(),
    adMeasurementController,
    diagnosticReporter,
) {
    private val _state = MutableStateFlow(NativeAdImageUiState(asset.uuid, asset.url))
    val state: StateFlow<NativeAdImageUiState> = _state.asStateFlow()
    /**
     * Returns the same backing flow as state, so internal writers update what collectors of state
     * observe.
     */
    internal val mutableState: MutableStateFlow<NativeAdImageUiState> get() = _state

    var progress: Float = 0f
}
