/*
 * Parses a VAST XML string with an Android pull parser, with namespace processing turned off, and
 * hands the parsing to VastParser. A thrown error is logged and returned as null.
 */
package io.adn.sdk.internal

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

internal class VastXmlParser {
    suspend fun parseXml(xml: String): Result<VastDto?>? {
        val result = runCatching {
            StringReader(xml).use {
                val parser = Xml.newPullParser().apply {
                    setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    setInput(it)
                }
                VastParser.parse(parser)
            }
        }
        result.onFailure { throwable ->
            ErrorLog.errorWithThrowable(
                "VastParser",
                throwable
            )
        }
        // Callers only ever get a successful Result; null means parsing threw.
        return if (result.isFailure) {
            null
        } else {
            result
        }
    }
}
