@file:kotlin.jvm.JvmName("LastClickKtKt")

package adn.analytics

/**
 * An instance of [adn.analytics.Analytics.LastClick] can be initialized in either of the following ways:
 *
 *  - an instance of the builder [adn.analytics.Analytics.LastClick.Builder]:
 * ```
 * val lastClick: LastClick = LastClick.newBuilder().build()
 * ```
 *
 *  - using a DSL function:
 * ```
 * val lastClick: LastClick = lastClick {}
 * ```
 *
 */
@kotlin.jvm.JvmName("-initializelastClick")
public inline fun lastClick(block: adn.analytics.LastClickKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.LastClick =
  adn.analytics.LastClickKt.Dsl._create(adn.analytics.Analytics.LastClick.newBuilder()).apply {
    // Starts from an empty builder, so any field the block leaves alone reads as 0 with has...()
    // false.
    block()
  }._build()

/**
 * Starts from this message's values; only fields the block touches change, and the receiver itself
 * stays unchanged.
 */
public inline fun adn.analytics.Analytics.LastClick.copy(block: adn.analytics.LastClickKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.LastClick =
  adn.analytics.LastClickKt.Dsl._create(this.toBuilder()).apply { block() }._build()
