@file:kotlin.jvm.JvmName("RevenueGenerationKtKt")

package adn.analytics

/**
 * An instance of [adn.analytics.Analytics.RevenueGeneration] can be initialized in either of the following ways:
 *
 *  - an instance of the builder [adn.analytics.Analytics.RevenueGeneration.Builder]:
 * ```
 * val revenueGeneration: RevenueGeneration = RevenueGeneration.newBuilder().build()
 * ```
 *
 *  - using a DSL function:
 * ```
 * val revenueGeneration: RevenueGeneration = revenueGeneration {}
 * ```
 *
 */
@kotlin.jvm.JvmName("-initializerevenueGeneration")
public inline fun revenueGeneration(block: adn.analytics.RevenueGenerationKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.RevenueGeneration =
  adn.analytics.RevenueGenerationKt.Dsl._create(adn.analytics.Analytics.RevenueGeneration.newBuilder()).apply {
    // Starts from an empty builder, so unset fields read 0.0 and report has...() false.
    block()
  }._build()

/**
 * Starts from this message's values; only fields the block sets or clears differ in the result.
 */
public inline fun adn.analytics.Analytics.RevenueGeneration.copy(block: adn.analytics.RevenueGenerationKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.RevenueGeneration =
  adn.analytics.RevenueGenerationKt.Dsl._create(this.toBuilder()).apply { block() }._build()
