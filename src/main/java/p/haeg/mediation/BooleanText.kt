package p.haeg.mediation

import com.mibefen.sdk.R

internal enum class BooleanText(val text: DebugTextData) {
    YES(DebugTextData(R.string.ah_yes)),
    NO(DebugTextData(R.string.ah_no));

    companion object {
        /**
         * Gives the localized yes or no text for a flag, for the dashboard rows.
         */
        fun fromBoolean(value: Boolean): BooleanText = if (value) YES else NO
    }
}
