/*
 * A continuation for VastParser.readElement, with fields for the parser, tag name, text, items and
 * depth; on resume it stores the result, sets the sign bit of state and re-enters readElement with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

import org.xmlpull.v1.XmlPullParser

internal class XmlAdParsingContinuation(completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var parser: XmlPullParser? = null
    var tagName: String? = null
    var text: String? = null
    var items: List<Any?>? = null
    var depth: Int = 0
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return VastParser.readElement(null, this)
    }
}
