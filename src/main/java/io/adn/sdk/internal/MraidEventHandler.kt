/*
 * Handles one action command for a scene through its controller. A close sets the MRAID state to
 * hidden when it came from MRAID, then posts StopEvent. An open runs the click action in the
 * controller's scope. Any other MRAID command is answered with an MRAID error event, and all
 * remaining commands are ignored.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.launch

import org.json.JSONObject

internal class MraidEventHandler(
    private val event: ActionCommand,
    private val controller: ActivityHandler,
) {

    fun handle() {
        when {
            // Close and open are checked before the generic MRAID branch, so those two commands
            // are never reported as not implemented.
            event is CloseEvent -> {
                if (event.eventType == ActionType.MRAID) {
                    controller.mraidBridge.executeJs("mraidbridge.setState(${JSONObject.quote("hidden")})")
                }
                controller.post(StopEvent)
            }
            event is OpenAction -> {
                // The click action is launched as a coroutine, so handle returns at once and the
                // outcome arrives later through onComplete.
                controller.scope.launch {
                    ActionExtensions.executeClickAction(
                        action = event,
                        viewHierarchyProvider = { emptyList() },
                        onComplete = { handleOnOpenCompleteResult(it) },
                        fallbackAdMarkup = controller.adMarkup,
                        launchCustomTabs = {
                            controller.post(
                                UserInteractionEvent(
                                    UserInteractionEvent.Source.CUSTOM_TAB_CLOSED
                                )
                            )
                            controller.post(LaunchCustomTabs(it))
                        },
                    )
                }
            }
            event.type == ActionType.MRAID -> {
                // JSONObject.quote escapes both strings so that each is a valid JavaScript string
                // literal inside the injected call.
                controller.mraidBridge.executeJs("mraidbridge.notifyErrorEvent(${JSONObject.quote(event.name)}, ${JSONObject.quote("Not implemented yet")})")
            }
        }
    }

    /** An open that went through is dispatched as the scene's click ([dispatchDelayedClick]). */
    private suspend fun handleOnOpenCompleteResult(result: Result<OpenAction>) {
        result.onSuccess { controller.dispatchDelayedClick(it) }
    }
}
