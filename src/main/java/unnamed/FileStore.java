/*
 * Reads and writes one value by Java serialization in a single file, reporting each outcome
 * through a Callback on the caller's thread. Both methods are synchronized, so a load and a save
 * on one instance never overlap.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One serialized value in one file.
 */
public class FileStore<T> {
    private final File file;

    public FileStore(String path) {
        file = new File(path);
    }

    /**
     * A missing file gives a null error and a null value.
     */
    public synchronized void load(Callback<T> callback) {
        T value = null;
        Exception error = null;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The cast is unchecked, so a file holding another type does not fail here but
                // where the caller uses the value.
                value = (T) in.readObject();
            } catch (Exception e) {
                Logger.log(e);
                // A failed read reports the exception together with a null value.
                error = e;
            }
        }
        callback.onResult(error, value);
    }

    /**
     * callback may be null.
     */
    public synchronized void save(T value, Callback<T> callback) {
        Exception error = null;
        // Creates any missing parent folders first, so a save into a new folder can succeed.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger.log(e);
            error = e;
        }
        // The value is handed back even when writing failed, with the error beside it.
        if (callback != null) callback.onResult(error, value);
    }
}
