/*
 * Stores the session params on the controller. Only if the controller's load succeeded does it set
 * up gestures, start collecting web view actions and render events in the controller's scope, and
 * then post the start command.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ObserveSessionFlows(
    private val controller: ActivityHandler,
    private val params: AdSessionParams?,
) {
    fun observe() {
        controller.sessionParams = params
        val result = controller.loadResult
        if (result?.isSuccess != true) return

        controller.setupGestures()

        controller.adWebView?.client?.actions?.onEach { MraidEventHandler(it, controller).handle() }
            ?.launchIn(controller.scope)

        controller.eventBridge?.sharedEvents?.onEach(RenderEventHandler(controller))
            ?.launchIn(controller.scope)

        controller.post(SessionCommand.Start)
    }
}
