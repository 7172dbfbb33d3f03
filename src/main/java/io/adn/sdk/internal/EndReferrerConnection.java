package io.adn.sdk.internal;

import com.android.installreferrer.api.InstallReferrerClient;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Closes the install referrer connection when it is invoked, for example on cancellation.
 */
public final class EndReferrerConnection implements Function1 {
    public final InstallReferrerClient client;

    public EndReferrerConnection(final InstallReferrerFetcher installReferrerFetcher, final InstallReferrerClient client) {
        this.client = client;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(final Object o) {
        Throwable cause = (Throwable) o;
        final InstallReferrerClient client = this.client;
        try {
            Result.Companion companion = Result.Companion;
            // Any error from endConnection is caught and dropped, so the close never throws.
            client.endConnection();
            Unit unit = Unit.INSTANCE;
            Result.constructor_impl(unit);
        } catch (Throwable e) {
            Result.Companion companion2 = Result.Companion;
            Object failure = ResultKt.createFailure(e);
            Result.constructor_impl(failure);
        }
        return Unit.INSTANCE;
    }
}
