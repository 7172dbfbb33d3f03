package p.haeg.mediation

/** Gets the value under a key of a JSON container, e.g. JSONArray::getInt. */
fun interface JsonGetter<C, K, V> {
    /**
     * A getter such as getInt throws when the key is missing, unlike the opt getters.
     */
    fun apply(container: C, key: K): V
}
