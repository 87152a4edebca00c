package unnamed;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Makes Retrofit services on a base URL.
 */
public class ServiceFactory {

    /**
     * Turns off HTTP keep-alive, so that no call reuses a connection the server has closed.
     */
    public static void init() {
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * interceptor may be null.
     */
    public static <T> T createService(Class<T> type, String baseUrl, RequestInterceptor interceptor) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(baseUrl);
        if (interceptor != null) builder.setRequestInterceptor(interceptor);
        return builder.build().create(type);
    }
}
