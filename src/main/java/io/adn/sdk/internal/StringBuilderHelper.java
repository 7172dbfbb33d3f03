/*
 * Appends the string and then the char to the builder and returns the builder's whole content,
 * including anything already in it. For example, "a" plus "b" and ')' gives "ab)".
 */
package io.adn.sdk.internal;

public abstract class StringBuilderHelper {
    public static String appendChar(StringBuilder builder, String string, char ch) {
        builder.append(string);
        builder.append(ch);
        return builder.toString();
    }
}
