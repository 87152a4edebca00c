/*
 * Singleton that keeps lookup history as one list in a file through FileStore, whose load and save
 * report back via callbacks. addToHistory loads the current list, puts the new model first and
 * saves it again. A failed load drops the new entry, and the list has no size cap or duplicate
 * check.
 */
package unnamed;

import java.util.ArrayList;

import robust.gcm.library.model.LookupModel;

public class HistoryStore {
    public static final HistoryStore INSTANCE = new HistoryStore();

    private final FileStore<ArrayList<LookupModel>> historyFile =
            new FileStore<>("/data/data/ruzgar.lyrics/files/history.dat");

    private HistoryStore() {
    }

    public void loadHistory(Callback<ArrayList<LookupModel>> callback) {
        historyFile.load(callback);
    }

    public void addToHistory(final LookupModel model) {
        historyFile.load(new Callback<ArrayList<LookupModel>>() {
            @Override
            public void onResult(Exception error, ArrayList<LookupModel> items) {
                if (error != null) return;
                if (items == null) items = new ArrayList<>();
                items.add(0, model);
                historyFile.save(items, null);
            }
        });
    }
}
