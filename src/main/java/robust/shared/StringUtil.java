/*
 * Tells whether a string is null or has zero length.
 */
package robust.shared;

public class StringUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
