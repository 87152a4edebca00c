package unnamed;

/**
 * Receives the result of an operation: error is null on success.
 */
public interface Callback<T> {
    void onResult(Exception error, T result);
}
