/*
 * Holds a single SdkState, exposed as the read-only dataSource property.
 */
package io.adn.sdk.internal

internal class AdDataSourceHolder(
    val dataSource: SdkState,
)
