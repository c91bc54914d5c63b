// Stand-in for ShareSDK (cn.sharesdk), a WeChat sign-in and share service that no registry serves.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The authorized user of one platform, kept in the SharedPreferences file "sharesdk_<name>" so
 * that every object of that platform, and the next start of the app, see the same authorization.
 */
public class PlatformDb {

    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String USER_GENDER = "userGender";
    private static final String USER_ICON = "userIcon";

    private final SharedPreferences preferences;

    PlatformDb(Context context, String platformName) {
        preferences = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, null);
    }

    public String getUserGender() {
        return preferences.getString(USER_GENDER, null);
    }

    public String getUserIcon() {
        return preferences.getString(USER_ICON, null);
    }

    void putUser(String userId, String userName, String userGender, String userIcon) {
        preferences.edit()
                .putString(USER_ID, userId)
                .putString(USER_NAME, userName)
                .putString(USER_GENDER, userGender)
                .putString(USER_ICON, userIcon)
                .commit();
    }

    void removeAccount() {
        preferences.edit().clear().commit();
    }
}
