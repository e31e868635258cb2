/*
 * Gives static access to build facts from a provider, with fallbacks when none is set: the id
 * reads "undefined" and the build counts as not a test build.
 */
package com.galtara.bubbles.services;

public final class AppInfo {
    public interface AppInfoProvider {
        String getVersionName();

        String getPackageName();

        int getVersionCode();

        boolean isDebugBuild();

        int getStoreId();
    }

    public static AppInfoProvider provider;

    public static String getAppId() {
        return provider == null ? "undefined" : provider.getPackageName();
    }

    public static boolean isTestBuild() {
        return provider != null && provider.isDebugBuild();
    }
}
