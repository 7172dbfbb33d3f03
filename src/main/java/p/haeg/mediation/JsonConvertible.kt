package p.haeg.mediation

/** An object that writes itself as JSON. */
interface JsonConvertible {
    /**
     * JsonBuilder's put and putObjects store the result's json, not the builder.
     */
    fun toJSON(): JsonBuilder
}
