package io.adn.sdk.internal

/** Riferimento a `onDisplayed` della scena video: inoltra al controller di scena. */
internal class OnDisplayedFunction(
    private val videoScene: VideoSceneFacade,
) : () -> Unit {
    /**
     * This forwards directly to the scene controller on every invocation.
     */
    override fun invoke() = videoScene.sceneController.notifyDisplayed()
}
