package robust.dev.service;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import robust.gcm.library.model.ListResultModel;
import robust.shared.SongModel;
import robust.shared.model.SimpleResultModel;

/**
 * The app's backend, at the serviceUrl setting.
 */
public interface DataRestService {

    @GET("/popular")
    ListResultModel<SongModel> popular();

    /**
     * The music API keys of an app: each item's title names the source and its id is the key.
     */
    @GET("/keys/{app}")
    ListResultModel<SongModel> keys(@Path("app") String app);

    @GET("/suggest")
    ListResultModel<SimpleResultModel> suggest(@Query("q") String text);
}
