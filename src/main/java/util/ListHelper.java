package util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds chains of string lists: each list is stored under its key and the next one is started
 * with its first two entries.
 */
public final class ListHelper {

    private ListHelper() {
    }

    public static ArrayList<String> putAndStart(final Map map, final String key, final List<String> list, final String first, final String second) {
        map.put(key, list);
        final ArrayList<String> next = new ArrayList<String>();
        next.add(first);
        next.add(second);
        return next;
    }

    public static void addThree(final String first, final String second, final String third, final List<String> list) {
        list.add(first);
        list.add(second);
        list.add(third);
    }

    public static void addFour(final List<String> list, final String first, final String second, final String third, final String fourth) {
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
    }
}
