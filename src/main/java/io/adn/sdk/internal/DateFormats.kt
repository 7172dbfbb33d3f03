/*
 * Holds shared ISO-8601-style SimpleDateFormat instances using the root locale, plus helpers that
 * format a date in UTC (the current time by default) and build new UTC formatters from a pattern.
 */
package io.adn.sdk.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormats {
    /**
     * No time zone is set, so this one formats in the JVM default zone.
     */
    val localIsoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)

    val utcIsoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    val utcMillisFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun currentUtcTimestamp(date: Date = Date()): String {
        return utcIsoFormat.format(date)
    }

    fun createUtcFormat(pattern: String): SimpleDateFormat {
        return SimpleDateFormat(pattern, Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
