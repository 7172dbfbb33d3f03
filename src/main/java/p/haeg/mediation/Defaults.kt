package p.haeg.mediation

/** The value that a callback gets when there is nothing to give. */
object Defaults {
    /**
     * Always null; it stands where a callback needs a value and there is none.
     */
    fun emptyValue(): Any? = null
}
