// Stand-in for analytics: events are only logged.
package unnamed;

public class Analytics {

    public static void sendEvent(String category, String action) {
        Logger.log("Analytics", category + ": " + action);
    }
}
