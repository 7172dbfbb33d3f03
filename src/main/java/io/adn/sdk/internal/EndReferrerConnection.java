/*
 * Callback that closes the install referrer client's connection whenever it is invoked, for
 * example as a completion or cancellation handler. The cause argument is ignored.
 */
package io.adn.sdk.internal;

import com.android.installreferrer.api.InstallReferrerClient;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EndReferrerConnection implements Function1<Throwable, Unit> {
    public final InstallReferrerClient client;

    public EndReferrerConnection(final InstallReferrerFetcher installReferrerFetcher, final InstallReferrerClient client) {
        this.client = client;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(final Throwable cause) {
        final InstallReferrerClient client = this.client;
        // Any error while closing is swallowed, so this callback never throws and always returns
        // Unit.
        try {
            client.endConnection();
        } catch (Throwable e) {
        }
        return Unit.INSTANCE;
    }
}
