/*
 * Reports locale information two ways: the process default locale as a tag string, and the system
 * configuration's locale, which an app-level locale change does not touch.
 */
package com.dorritro.lms.sdk.utils;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The app's current language as language-COUNTRY (zh-CN, en-US), or the language alone when
     * the locale has no country.
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        // A locale with a language only gives the language alone, e.g. "en" rather than "en-".
        if (locale.getCountry().isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The system's locale, whatever the app has set for itself.
     */
    public static Locale getSystemLocal() {
        // API 24 and later keep a list of locales whose first entry is the primary one; older
        // releases hold a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Resources.getSystem().getConfiguration().locale;
    }
}
