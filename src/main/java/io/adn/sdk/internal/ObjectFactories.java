/*
 * Lazily builds one shared SdkState and one shared StringParams on first access. Kotlin's default
 * lazy is synchronized, so each is created at most once even across threads.
 */
package io.adn.sdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ObjectFactories {
    public static final Lazy helperLazy = LazyKt.lazy(ObjectFactories::createHelper);
    public static final Lazy paramsLazy = LazyKt.lazy(ObjectFactories::createParams);

    public static final StringParams createParams() {
        return new StringParams();
    }

    public static final SdkState createHelper() {
        return new SdkState();
    }
}
