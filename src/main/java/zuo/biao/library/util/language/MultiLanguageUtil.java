package zuo.biao.library.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import zuo.biao.library.util.SPUtils;

/**
 * App language, saved as an int under "language": 0 follows the system, 2 is Simplified Chinese
 * (the default strings), 4 is Lao (values-lo). Activities pick it up through attachBaseContext.
 */
public class MultiLanguageUtil {

    public static final String KEY_LANGUAGE = "language";

    private static MultiLanguageUtil instance;
    private Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MultiLanguageUtil(context);
    }

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    /**
     * Saves the language and applies it to the app's resources; activities created afterwards
     * show it.
     */
    public void updateLanguage(int language) {
        SPUtils.put(context, KEY_LANGUAGE, language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getLocale(int language) {
        switch (language) {
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            case 4:
                return new Locale("lo");
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * A context in the saved language, for Activity.attachBaseContext.
     */
    public static Context attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale((int) SPUtils.get(base, KEY_LANGUAGE, 0)));
        return base.createConfigurationContext(configuration);
    }
}
