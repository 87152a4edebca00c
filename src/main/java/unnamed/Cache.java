package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept on disk in dir, one file a key, each until its expiry.
 */
public class Cache {
    private final File dir;

    public Cache(String dir) {
        this.dir = new File(dir);
    }

    /**
     * Null when the key is missing, expired or unreadable.
     */
    public synchronized Object get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (in.readLong() < System.currentTimeMillis()) return null;
            return in.readObject();
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    /**
     * Keeps value for the next millis milliseconds.
     */
    public synchronized void put(String key, Serializable value, long millis) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeLong(System.currentTimeMillis() + millis);
            out.writeObject(value);
        } catch (IOException e) {
            Logger.log(e);
        }
    }
}
