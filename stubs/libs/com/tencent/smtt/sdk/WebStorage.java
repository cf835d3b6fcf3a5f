// Stand-in for the Tencent TBS (X5) web engine's WebStorage, which no registry serves: the X5
// engine is not here, so it holds no storage of its own and there is nothing to delete.
package com.tencent.smtt.sdk;

public class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    public void deleteAllData() {
    }
}
