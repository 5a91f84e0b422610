package zuo.biao.library.base;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Application base. init sets up the library parts the app uses from its first screen on.
 */
public class BaseApplication extends Application {

    public static void init(Application application) {
        MMKV.initialize(application);
    }
}
