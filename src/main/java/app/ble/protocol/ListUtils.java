package app.ble.protocol;

import java.util.List;

public class ListUtils {

    /** Same size and the same elements, in any order. */
    public static boolean listsEqual(List a, List b) {
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }
}
