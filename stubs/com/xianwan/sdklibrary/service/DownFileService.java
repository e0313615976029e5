// Stand-in for the Xianwan task SDK's download service, which is not served: the app only stops it.
package com.xianwan.sdklibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownFileService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
