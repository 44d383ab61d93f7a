/*
 * Sets up process-wide services when the app process starts. attachBaseContext applies a locale
 * from LocaleUtils, and onConfigurationChanged applies it again. onCreate starts EmojiCompat with
 * a downloadable font, turns on Crashlytics collection and starts LanviZa without its feedback
 * form. It then publishes itself as the static instance and copies two stored help-prompt flags
 * into SessionManager. The emoji font loads in the background, and its callback writes the outcome
 * into SessionManager's resumed flag.
 */
package com.peldeza;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peldeza.PeldeZaMobile.R;
import com.lanviza.LanviZa;

import androidx.emoji2.text.EmojiCompat;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import unnamed.LocaleUtils;
import unnamed.Preferences;
import unnamed.SessionManager;
import unnamed.AppConfig;

public class HNSApplication extends Application {

    public static HNSApplication instance;

    public static HNSApplication getInstance() {
        return instance;
    }

    public final void initEmojiCompat() {

        // Asks the Google Play services font provider for the emoji font, checked against the
        // certificate array resource.
        FontRequest fontRequest = new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(this, fontRequest);
        // Success sets the SessionManager resumed flag to true and failure sets it to false, so
        // the flag follows the font load once it completes.
        config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                super.onInitialized();
                SessionManager.getInstance().setResumed(true);

            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                SessionManager.getInstance().setResumed(false);
            }
        });

        EmojiCompat.init(config);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The wrapped context is passed to super, so resource lookups through this Application use
        // the locale that LocaleUtils chooses.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    public final void initConfig() {
        // The flag is read but its value is not used.
        boolean enabled = AppConfig.enabled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A system configuration change can replace the locale, so the app locale is applied again
        // here.
        LocaleUtils.updateLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initEmojiCompat();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        LanviZa.begin(this, "YOUR_LANVIZA_APP_TOKEN");
        LanviZa.disableFeedbackForm();

        // Set after emoji, Crashlytics and LanviZa setup, so code run by those three steps gets
        // null from getInstance().
        instance = this;
        // Both preferences default to true, so the prompts stay enabled until a false value has
        // been stored.
        SessionManager.getInstance().setDataPromptEnabled(Preferences.getBoolean(this,
                "isShowHelpMain", true));
        SessionManager.getInstance().setDataReachedPromptEnabled(Preferences.getBoolean(this,
                "IsShowHelpUsage", true));

        initConfig();

    }
}
