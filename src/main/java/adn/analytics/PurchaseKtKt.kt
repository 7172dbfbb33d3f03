@file:kotlin.jvm.JvmName("PurchaseKtKt")

package adn.analytics

/**
 * An instance of [adn.analytics.Analytics.Purchase] can be initialized in either of the following ways:
 *
 *  - an instance of the builder [adn.analytics.Analytics.Purchase.Builder]:
 * ```
 * val purchase: Purchase = Purchase.newBuilder().build()
 * ```
 *
 *  - using a DSL function:
 * ```
 * val purchase: Purchase = purchase {}
 * ```
 *
 */
@kotlin.jvm.JvmName("-initializepurchase")
public inline fun purchase(block: adn.analytics.PurchaseKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.Purchase =
  adn.analytics.PurchaseKt.Dsl._create(adn.analytics.Analytics.Purchase.newBuilder()).apply { block() }._build()

/**
 * Keeps every field of this message except those the block changes; the receiver itself is never
 * modified.
 */
public inline fun adn.analytics.Analytics.Purchase.copy(block: adn.analytics.PurchaseKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.Purchase =
  adn.analytics.PurchaseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
