/*
 * Wraps text in a new StringBuilder for callers to append to.
 */
package app.util;

public class Formats {
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
