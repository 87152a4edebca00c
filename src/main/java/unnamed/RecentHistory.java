/*
 * Keeps up to five recent strings, newest first, under one Cache key with a 120-day duration. Each
 * add runs on its own new thread. Adds and reads hold the instance lock, so one add's
 * read-modify-write is never interleaved with another add or read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RecentHistory {

    private static RecentHistory INSTANCE = new RecentHistory();
    private static final Cache cache = AppUtils.getCacheStore();

    private RecentHistory() {
    }

    public static RecentHistory getInstance() {
        return INSTANCE;
    }

    public void addToFrontAsync(final String entry) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One add at a time, and no read while it runs: readHistory holds the same lock.
                synchronized (RecentHistory.this) {
                    ArrayList<String> list = readHistory();
                    // Duplicates move to the front: [a, b, c] plus b gives [b, a, c]. Five entries
                    // [a..e] plus f gives [f, a, b, c, d].
                    if (list.contains(entry)) list.remove(entry);
                    list.add(0, entry);
                    if (list.size() > 5) list.remove(list.size() - 1);
                    cache.put("history", list, TimeUnit.DAYS.toMillis(120));
                    Logger.log(getClass().getSimpleName(), "addToFrontAsync: " + list);
                }
            }
        }).start();
    }

    public ArrayList<String> getHistory() {
        ArrayList<String> entries = readHistory();
        Logger.log(getClass().getSimpleName(), "getAll: " + entries);
        return entries;
    }

    private synchronized ArrayList<String> readHistory() {
        ArrayList<String> list = (ArrayList<String>) cache.get("history");
        // A null from the cache becomes an empty list, so callers never get null.
        if (list == null) list = new ArrayList<>();
        return list;
    }
}
