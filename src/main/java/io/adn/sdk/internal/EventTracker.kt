package io.adn.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class EventTracker(remoteDataSource: AdnApiClient, eventBodyBuilder: SdkDataSources) {

    /**
     * The supervisor job keeps one failed upload from cancelling the others in the queue's scope.
     */
    private val eventSender =
        EventQueue(CoroutineScope(Dispatchers.IO + SupervisorJob()), EventBatchUploadLambda(remoteDataSource, eventBodyBuilder))
}
