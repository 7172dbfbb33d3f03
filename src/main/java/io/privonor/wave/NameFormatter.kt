package io.privonor.wave

/** Formats an adapter's tag as the start of its class names: "vungle" and "Vungle" give "Vungle". */
object NameFormatter {
    /**
     * Lowercased first, so "VUNGLE" gives "Vungle" and "ironSource" gives "Ironsource".
     */
    fun format(tag: String): String = tag.lowercase().replaceFirstChar { it.titlecase() }
}
