/*
 * Stores the state of a suspended XmlReader.readElement call so that the call can be resumed. The
 * numbered fields keep its values between suspensions, label records where it stopped, and result
 * holds the value it resumes with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import java.io.IOException

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** Holds the suspended state of [XmlReader.readElement]. */
internal class XmlParseContinuation2(completion: ContinuationImpl?) :
    ContinuationImpl(completion) {
    var `I$0`: Int = 0
    var `L$0`: Ref.ObjectRef<*>? = null
    var `L$1`: Ref.ObjectRef<*>? = null
    var `L$2`: Ref.ObjectRef<*>? = null
    var `L$3`: Ref.ObjectRef<*>? = null
    var `L$4`: Ref.ObjectRef<*>? = null
    var `L$5`: Ref.ObjectRef<*>? = null
    var `L$6`: Ref.ObjectRef<*>? = null
    var `L$7`: Ref.ObjectRef<out Any?>? = null
    var `L$8`: XmlPullParser? = null
    var `L$9`: List<Any?>? = null
    var `L$10`: Any? = null
    var `L$11`: Ref.ObjectRef<*>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    @Throws(IOException::class, XmlPullParserException::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit on label, then re-enters readElement with a null first argument and
        // this object, which carries the stored fields and the resume result.
        this.label = label or Int.MIN_VALUE
        return XmlReader.readElement(null, this)
    }
}
