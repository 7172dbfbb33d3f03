/*
 * Renders the scene at a given index inside an animated content transition, filling the space with
 * the background color. It draws nothing when the index is null or has no view model.
 */
package io.adn.sdk.internal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class ActiveSceneLayer(
    private val controller: AdSceneController,
    private val backgroundColor: Color,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(state: Int?) {
        // getOrNull turns an out-of-range index into null instead of throwing, for example 5 when
        // there are only three view models.
        val viewModel = state?.let {
            controller.sceneViewModels.getOrNull(it)
        }
        if (viewModel != null) {
            SceneContent(viewModel, Modifier
                .fillMaxSize()
                .background(backgroundColor))
        }
    }
}
