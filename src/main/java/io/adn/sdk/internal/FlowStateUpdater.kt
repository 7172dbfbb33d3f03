/*
 * Extension helpers that each rewrite one part of a FullscreenAdSceneUiState held in a
 * MutableStateFlow. The update call retries its lambda if another writer races, so the lambdas
 * only build copies and have no side effects.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

fun MutableStateFlow<FullscreenAdSceneUiState>.updateMaxCount() {
    update {
        // Raises clickableArea to at least size. With size 10, a clickableArea of 6 or null gives
        // 10, and a clickableArea of 14 stays 14.
        val closeConfig = it.effectiveCloseConfig
        it.copy(
            effectiveCloseConfig = closeConfig.copy(
                clickableArea = maxOf(closeConfig.size, closeConfig.clickableArea ?: closeConfig.size),
            ),
        )
    }
}

fun MutableStateFlow<FullscreenAdSceneUiState>.setBubbleState(bubbleState: BaseState) {
    update {
        it.copy(
            bubbleOverlayState = bubbleState,
        )
    }
}

/** The updates above, for the callers that name them through the object. */
internal object FlowStateUpdater {
    fun updateMaxCount(flow: MutableStateFlow<FullscreenAdSceneUiState>) = flow.updateMaxCount()

    fun setBubbleState(flow: MutableStateFlow<FullscreenAdSceneUiState>, bubbleState: BaseState) = flow.setBubbleState(bubbleState)
}
