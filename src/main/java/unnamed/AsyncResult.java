/*
 * Base for result objects; error stays null when the work succeeds.
 */
package unnamed;

public class AsyncResult {
    public Exception error;
}
