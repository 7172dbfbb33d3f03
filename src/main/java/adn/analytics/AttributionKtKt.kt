/*
 * attribution starts from an empty Attribution builder, while copy starts from the receiver's
 * toBuilder.
 */
package adn.analytics

@kotlin.jvm.JvmName("_initializeattribution")
@kotlin.jvm.JvmSynthetic
public inline fun attribution(block: adn.analytics.AttributionKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.Attribution =
  adn.analytics.AttributionKt.Dsl._create(adn.analytics.Analytics.Attribution.newBuilder()).apply { block() }._build()
/**
 * Fields the block does not touch keep the receiver's values, and the receiver itself is not
 * changed.
 */
@kotlin.jvm.JvmSynthetic
public inline fun adn.analytics.Analytics.Attribution.copy(block: adn.analytics.AttributionKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.Attribution =
  adn.analytics.AttributionKt.Dsl._create(this.toBuilder()).apply { block() }._build()
