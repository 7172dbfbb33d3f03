package p.haeg.mediation

import android.content.Context
import androidx.annotation.StringRes

/** A text of the dashboard, given as is or as a string resource. */
internal class DebugTextData private constructor(private val text: String?, @StringRes private val resId: Int) {
    constructor(text: String) : this(text, 0)

    constructor(@StringRes resId: Int) : this(null, resId)

    /**
     * A given text wins; otherwise the resource is looked up in the context.
     */
    fun toJson(context: Context): String = text ?: context.getString(resId)
}
