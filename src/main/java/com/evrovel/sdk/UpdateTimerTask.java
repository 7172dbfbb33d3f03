/*
 * Periodic timer job for the plugin. Each run expires timed-out insight requests and gives every
 * ad an update tick with the same timestamp. It then retries the init call when the plugin is
 * still uninitialized and the init delay has passed, and finally raises the global update event.
 */
package com.evrovel.sdk;

import java.util.TimerTask;

public final class UpdateTimerTask extends TimerTask {
    public final EvrovelPlugin plugin;

    public UpdateTimerTask(EvrovelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        long now = EvrovelPlugin.Now();

        // Cleanup timed out insight requests
        synchronized (plugin._insightRequests) {
            // Iterates while holding the list's own lock, so other threads cannot change the list
            // during the scan.
            for (int i = plugin._insightRequests.size() - 1; i >= 0; i--) {
                InsightRequest insightRequest = plugin._insightRequests.get(i);
                if (insightRequest.timeoutSeconds > 0) {
                    // The timeout in seconds is scaled by 1000 to match now: a request started at
                    // 10000 with timeoutSeconds 5 expires once now reaches 15000. A timeout of
                    // zero or less never expires.
                    if (insightRequest.startTime + insightRequest.timeoutSeconds * 1000L <= now) {
                        // If HTTP call already made, disconnect it
                        if (insightRequest.connection != null) {
                            insightRequest.connection.disconnect();
                        } else {
                            // No http connection was made yet, abort request by sending error message
                            plugin.ParseInsights(null, insightRequest, -1);
                        }
                    }
                }
            }
        }

        // Ad Update
        for (NAd ad : plugin._ads) {
            ad.OnUpdate(now);
        }

        // Initialization call failed, re-issue it if plenty of time has passed
        if (plugin._initLock.tryLock()) {
            if (plugin._state._state == InitState.Uninitialized) {
                if (plugin._timeOfLastInitCall + plugin._initDelay <= now) {
                    // Refreshed even when the call is cancelled, so the next attempt waits another
                    // full _initDelay.
                    plugin._timeOfLastInitCall = now;

                    String cancelReason = plugin._restHelper.getInitCancelReason();
                    if (cancelReason != null) {
                        EvrovelPlugin.NLogI("Init call canceled: " + cancelReason);
                    } else {
                        // The state changes before InitCall is queued, so later ticks do not queue
                        // a second call.
                        plugin._state._state = InitState.InitInProgress;
                        plugin._executor.execute(plugin::InitCall);
                    }
                }
            }

            plugin._initLock.unlock();
        }

        EvrovelPlugin.Events.OnUpdate();
    }
}
