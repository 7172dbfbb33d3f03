/*
 * Renders a fullscreen ad as stacked scene layers driven by the controller's collected scene
 * state. The active scene cross-fades when its index changes, and is blurred when the overlay mode
 * is Blurred. An overlay scene, if any, is drawn above it. Each scene picks its screen by the
 * runtime type of its view model and passes pause-related callbacks to ObserveLifecycle.
 */
package io.adn.sdk.internal

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The incoming scene fades in from fully transparent while the outgoing one fades out to
 * transparent, both over 1000 ms, so the two overlap.
 */
internal fun AnimatedContentTransitionScope<Int?>.crossFadeTransition() = fadeIn(
    animationSpec = tween(durationMillis = 1_000),
    initialAlpha = 0f
) togetherWith fadeOut(
    animationSpec = tween(durationMillis = 1_000),
    targetAlpha = 0f
)

@Composable
internal fun FullscreenAdScreen(
    viewModel: AdSceneController,
    modifier: Modifier = Modifier
) {
    // Each new sceneState value triggers recomposition, so both layers read the same snapshot.
    val state by viewModel.sceneState.collectAsState()

    Box(modifier = modifier.fillMaxSize().background(state.backgroundColor)) {
        ActiveSceneLayer(
            scene = viewModel,
            activeSceneIndex = state.activeSceneIndex,
            overlayMode = state.overlayMode,
            backgroundColor = state.backgroundColor
        )

        // Declared after the active layer inside the Box, so it draws on top of it.
        OverlaySceneLayer(
            scene = viewModel,
            overlaySceneIndex = state.overlaySceneIndex
        )
    }
}

@Composable
internal fun OverlaySceneLayer(
    scene: AdSceneController,
    overlaySceneIndex: Int?
) {
    // Draws nothing when the index is null or out of range, because getOrNull returns null.
    overlaySceneIndex?.let { scene.sceneViewModels.getOrNull(it) }?.let { vm ->
        SceneContent(
            scene = vm,
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
internal fun ActiveSceneLayer(
    scene: AdSceneController,
    activeSceneIndex: Int?,
    overlayMode: OverlayMode?,
    backgroundColor: Color
) {
    // A change of activeSceneIndex, for example from 0 to 1, composes both scenes during the fade.
    // A null target leaves the slot empty.
    AnimatedContent(
        targetState = activeSceneIndex,
        modifier = Modifier
            .fillMaxSize()
            .then(if (overlayMode == OverlayMode.Blurred) Modifier.blur(12.dp) else Modifier),
        transitionSpec = { crossFadeTransition() },
        label = ""
    ) { idx ->
        idx?.let { scene.sceneViewModels.getOrNull(it) }?.let { vm ->
            SceneContent(
                scene = vm,
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
            )
        }
    }
}

@Composable
internal fun SceneContent(
    scene: AdSessionController,
    modifier: Modifier
) {
    // The first lambda calls onPause on the scene, the second calls markPaused, and the third does
    // nothing.
    ObserveLifecycle(
        { hideScene(scene) },
        { releaseScene(scene) },
        { noOp() }
    )
    Box(modifier = modifier.clickable()) {
        // A scene of any other type leaves the Box empty.
        when (scene) {
            is VideoSceneFacade -> FullscreenAdVideoScreen(scene)
            is FullscreenHtmlSceneViewModel -> FullscreenAdHtmlScreen(scene)

            is SceneControllerProxy -> FullscreenAdImageScreen(scene)
            else -> {}
        }
    }
}

private fun releaseScene(scene: AdSessionController) { scene.markPaused() }

private fun hideScene(scene: AdSessionController) { scene.onPause() }

private fun noOp() {}
