/*
 * Caches one ComposableLambda built from MetadataAdRendererLambda.INSTANCE under a fixed key, with
 * tracking set to false.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MetadataAdRendererComposables {
    public static final ComposableLambda metadataAdRendererLambda = ComposableLambdaKt.composableLambdaInstance(-1191390204, false, MetadataAdRendererLambda.INSTANCE);
}
