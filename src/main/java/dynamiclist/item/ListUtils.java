/*
 * Static helper whose handleItems method has an empty body and does nothing.
 */
package dynamiclist.item;

import java.util.List;

public final class ListUtils {
    public static void handleItems(ListOwner self, List cacheKey) {
    }
}
