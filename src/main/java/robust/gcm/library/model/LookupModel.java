package robust.gcm.library.model;

import java.io.Serializable;

/**
 * A label with the value it stands for, such as a page title and its URL.
 */
public class LookupModel implements Serializable {
    public String label;
    public String value;

    public LookupModel(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
