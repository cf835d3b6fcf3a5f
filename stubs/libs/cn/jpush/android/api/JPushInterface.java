// Stand-in for the JPush (Jiguang) Android SDK, which no registry serves: there is no push service
// here, so the device never gets a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The id the push service gave this device; empty while it is not registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
