package unnamed;

import robust.dev.service.DataRestService;

import ruzgar.lyrics.R;

/**
 * Asks the backend for song titles that match what is typed.
 */
public class SuggestionProvider {
    public static final SuggestionProvider INSTANCE = new SuggestionProvider();

    private final DataRestService service = ServiceFactory.createService(DataRestService.class, AppContext.context.getString(R.string.serviceUrl), null);

    private SuggestionProvider() {
    }

    /**
     * Posts one SearchResult, with the suggestions or the error.
     */
    public void suggestAsync(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.post(this, new SearchResult(service.suggest(text).items, null));
                } catch (Exception ex) {
                    Logger.log(ex);
                    EventBus.post(this, new SearchResult(null, ex));
                }
            }
        }).start();
    }
}
