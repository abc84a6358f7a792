/*
 * Answers locale questions from the default Locale at the moment of each call. The language code
 * is compared as returned, while the country code is lowercased, so "CN" and "cn" match alike.
 */
package com.solrirel.myyaya.util;

import android.content.Context;

import java.util.Locale;

public class LanguageEnvUtils {

    /**
     * Google Maps is hidden for every Chinese-language locale except zh-TW: zh-CN and zh-HK both
     * give false, while any other language gives true.
     */
    public static boolean showGoogleMap() {

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                return false;
            } else if ("tw".equals(country)) {
                return true;
            }  else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 是否显示广告
     *
     * @return
     */
    public static boolean showAd() {

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        // Same test as isZh, so only zh-CN shows ads.
        if ("zh".equals(language) && "cn".equals(country)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isZh() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        if ("zh".equals(language) && "cn".equals(country)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTW() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        if ("zh".equals(language) && "tw".equals(country)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignores the context and the language, so en-CN also counts as mainland.
     */
    public static boolean isDalu(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry().toLowerCase();

        if ("cn".equals(country)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 获取语言编码 0 - cn 1 - en 2 - tw
     *
     * @return
     */
    public static int getLanguageCode() {
        // zh-CN is tested first and yields 0, zh-TW yields 2, and everything else, zh-HK included,
        // yields 1.
        if (isZh()) {
            return 0;
        } else if (isTW()) {
            return 2;
        } else {
            return 1;
        }
    }
}
