/*
 * Holds the state of one ad request of type T: the container reference, the loader, the listener,
 * an attempt counter and a random request id. Subclasses decide readiness, build the loader and
 * supply the callback. The attempt helpers define the retry window.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

public abstract class AdRequestHolder<T> {

    @NonNull
    public final AdContainerRef adContext;

    public HttpRequest<T> loader;
    public int attempts = 0;
    /**
     * volatile, so an id replaced on one thread is seen by threads reading getRequestId.
     */
    public volatile UUID requestId = UUID.randomUUID();
    @Nullable
    public Class<T> adClass;

    @Nullable
    public RequestParams<T> listener;

    public AdRequestHolder(@NonNull AdContainerRef adContext, @Nullable Class<T> adClass, @Nullable RequestParams<T> listener) {
        this.adContext = adContext;
        this.listener = listener;
        this.adClass = adClass;
    }

    public abstract boolean isReady();

    public abstract @NonNull HttpRequest<T> createLoader();

    public abstract @Nullable Class<T> getAdClass();

    public abstract @Nullable Function1 getCallbackFunction();

    public @NonNull UUID getRequestId() {
        return requestId;
    }

    public void incrementAttempts() {
        attempts++;
    }

    public boolean isWithinFirstRetries() {
        // True for attempts 0 and 1, that is, before any attempt and after the first.
        return attempts <= 1;
    }

    public boolean hasAttempts() {
        return attempts > 0;
    }

    public boolean canRetry() {
        // Starting from 0 with one increment per attempt, this allows attempts while the count is
        // 0, 1 or 2, so three in all.
        return attempts < 3;
    }

    public void closeContext() {
        if (adContext != null) adContext.release();
    }

    public void releaseLoader() {
        if (loader != null) loader.release();
        // The listener is cleared even when no loader was ever created.
        listener = null;
    }
}
