/*
 * Tells whether a collection is null or holds no elements.
 */
package robust.shared;

import java.util.Collection;

public class GeneralUtil {

    public static boolean isNullOrEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }
}
