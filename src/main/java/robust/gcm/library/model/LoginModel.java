package robust.gcm.library.model;

import com.google.gson.Gson;

import robust.shared.StringUtil;

/**
 * The signed-in Google account, saved as JSON.
 */
public class LoginModel {
    public String app;
    public String googleId;
    public String displayName;
    public String mail;
    public String photoUrl;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * An empty or null text gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return StringUtil.isNullOrEmpty(json) ? null : new Gson().fromJson(json, type);
    }
}
