/*
 * Singleton that fetches popular songs and keys from DataRestService and caches each response in
 * the Cache store under a fixed key. loadPopularAsync works on a new thread and reports through
 * EventBus with a SongsResult carrying either the songs or the exception. getKeys blocks its
 * caller and returns a list directly.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import robust.dev.service.DataRestService;
import robust.gcm.library.model.ListResultModel;
import robust.shared.GeneralUtil;
import robust.shared.SongModel;

import ruzgar.lyrics.R;

public class SongRepository {
    public static SongRepository INSTANCE = new SongRepository();
    private final Cache cache = AppUtils.getCacheStore();
    /**
     * The base URL comes from the serviceUrl string resource, so AppContext.context must be set
     * before this singleton is first used.
     */
    private final DataRestService service = ServiceFactory.createService(DataRestService.class, AppContext.context.getString(R.string.serviceUrl), null);

    private SongRepository() {
    }

    public void loadPopularAsync() {
        Logger.log("popularAsync");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ListResultModel<SongModel> result;
                try {
                    result = (ListResultModel<SongModel>) cache.get("POPULAR");
                    Logger.log("popularAsync isCache: " + (cache != null));
                    // On a miss, the fetched result is cached with the first item's
                    // cacheExpiration. If items is empty, get(0) throws, and the catch posts that
                    // exception as the result.
                    if (result == null) {
                        result = service.popular();
                        long expDate = result.items.get(0).cacheExpiration;
                        cache.put("POPULAR", result, expDate);
                    }
                    Logger.log("popularAsync result.size: " + result.items.size());
                    Logger.log("popularAsync result: " + result);
                    EventBus.post(this, new SongsResult(result.items, null));
                } catch (Exception ex) {
                    Logger.log(ex);
                    EventBus.post(this, new SongsResult(null, ex));
                }
            }
        }).start();
    }

    public List<SongModel> getKeys() {
        Logger.log("keys");
        List<SongModel> result = new ArrayList<>();
        try {
            result = (List<SongModel>) cache.get("KEYS");
            Logger.log("isCache: " + (cache != null));
            // An empty cached list counts as a miss. An empty fetched list is not cached, so the
            // next call asks the service again.
            if (GeneralUtil.isNullOrEmpty(result)) {
                result = service.keys("gizmo").items;
                if (!GeneralUtil.isNullOrEmpty(result)) {
                    long expDate = result.get(0).cacheExpiration;
                    cache.put("KEYS", (Serializable) result, expDate);
                }
            }
            // If the service returns null items, size() throws and the catch leaves result null.
            Logger.log("result.size: " + result.size());
            Logger.log("result: " + result);
        } catch (Exception ex) {
            Logger.log(ex);
        }
        // Never null: a failed fetch gives an empty list.
        return result == null ? new ArrayList<SongModel>() : result;
    }
}
