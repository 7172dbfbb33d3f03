package io.adn.sdk.internal

/**
 * A null list adds nothing; two nulls give a new empty list, and duplicates are kept.
 */
internal fun <T> concatLists(first: List<T>?, second: List<T>?): ArrayList<T> {
    val result = ArrayList<T>()
    first?.let { result.addAll(it) }
    second?.let { result.addAll(it) }
    return result
}

// True when the list is non-empty and none of its entries is blank
internal fun List<String>.isNoneBlank(): Boolean {
    // An empty list returns false.
    return this.isNotEmpty() && this.all { it.isNotBlank() }
}

/** [concatLists] called on the first list. */
@JvmName("concatListsTo")
internal fun <T> List<T>?.concatLists(other: List<T>?): ArrayList<T> = concatLists(this, other)

/** [isNoneBlank] called with the list as its argument. */
@JvmName("isNoneBlankList")
internal fun isNoneBlank(list: List<String>): Boolean = list.isNoneBlank()
