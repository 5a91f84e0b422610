package cn.jiguang.api.utils;

import android.content.Context;

/** Stand-in for JCore's JCollectionAuth: records whether the user allowed the SDK's data collection. */
public class JCollectionAuth {

    public static boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
