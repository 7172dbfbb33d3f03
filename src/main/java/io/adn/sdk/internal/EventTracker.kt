/*
 * Builds the event queue that uploads diagnostics on the IO dispatcher, where SupervisorJob keeps
 * one failed child from cancelling the others.
 */
package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class EventTracker(remoteDataSource: AdnApiClient, eventBodyBuilder: SdkDataSources) {

    internal val eventSender =
        EventQueue(CoroutineScope(Dispatchers.IO + SupervisorJob()), EventBatchUploadLambda(remoteDataSource, eventBodyBuilder))
}
