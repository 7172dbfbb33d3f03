/*
 * Wraps a framework name as an SdkFramework that is also Dispatchable.
 */
package io.adn.sdk.internal

data class FrameworkId(
    val name: String,
) : SdkFramework, Dispatchable {
    override fun toString(): String {
        return "Framework(name=${name})"
    }
}
