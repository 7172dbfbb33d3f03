/*
 * countInfo builds a CountInfo from a fresh builder and copy builds one from an existing message's
 * values, each running the block on a Dsl first.
 */
@file:JvmName("CountInfoKtKt")

package adn.analytics

@kotlin.jvm.JvmName("-initializecountInfo")
inline fun countInfo(block: CountInfoKt.Dsl.() -> Unit): Analytics.CountInfo =
    CountInfoKt.Dsl._create(Analytics.CountInfo.newBuilder()).apply { block() }._build()

@kotlin.jvm.JvmSynthetic
inline fun Analytics.CountInfo.copy(block: CountInfoKt.Dsl.() -> Unit): Analytics.CountInfo =
    CountInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
