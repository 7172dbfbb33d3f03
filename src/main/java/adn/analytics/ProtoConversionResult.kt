package adn.analytics

/** A way for us to report errors from our Analytics encoding functions  */
data class ProtoConversionResult(val protobufByteArray: ByteArray, val errors: List<String>) {
  // Arrays are compared by content, not by reference
  override fun equals(other: Any?): Boolean {
    // Array fields need content comparison; the generated data-class equals would compare arrays
    // by reference.
    if (this === other) return true
    if (other !is ProtoConversionResult) return false
    return protobufByteArray.contentEquals(other.protobufByteArray) && errors == other.errors
  }

  /**
   * Kept consistent with equals: equal contents give equal hashes.
   */
  override fun hashCode(): Int = protobufByteArray.contentHashCode() * 31 + errors.hashCode()
}
