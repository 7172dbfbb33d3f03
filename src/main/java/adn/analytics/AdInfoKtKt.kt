/*
 * Both functions wrap a builder in the AdInfo Dsl, run the block on it and build the result:
 * adInfo starts from an empty builder, and copy starts from an existing message.
 */
package adn.analytics

@kotlin.jvm.JvmName("_initializeadInfo")
@kotlin.jvm.JvmSynthetic
public inline fun adInfo(block: adn.analytics.AdInfoKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.AdInfo =
  adn.analytics.AdInfoKt.Dsl._create(adn.analytics.Analytics.AdInfo.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun adn.analytics.Analytics.AdInfo.copy(block: adn.analytics.AdInfoKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.AdInfo =
  adn.analytics.AdInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
