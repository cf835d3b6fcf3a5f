// Stand-in for the JPush (Jiguang) Android SDK's service, which no registry serves: the app's
// PushService extends it; with no push core behind it, it accepts no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
