package p.haeg.mediation

/** A group of stored values whose keys share a prefix. */
class KeyValueStore(private val prefix: String) {
    /**
     * The prefix is added to every key. The result is null when the key is unset or the SDK has no
     * context.
     */
    fun getValue(key: String): String? = LocalStorage.getInstance().getString(prefix + key, null)

    fun setValue(key: String, value: String?) {
        LocalStorage.getInstance().putString(prefix + key, value)
    }
}
