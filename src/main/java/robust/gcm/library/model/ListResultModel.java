package robust.gcm.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list answer of the backend: {"items": [...]}.
 */
public class ListResultModel<T> implements Serializable {
    public List<T> items;
}
