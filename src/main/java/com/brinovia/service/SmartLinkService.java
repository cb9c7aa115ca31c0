/*
 * Bound Android service that returns a LocalBinder, so clients in the same process get the service
 * object and call it directly. It holds optional SPP and BLE controller references and removes
 * their callbacks when clients unbind or the service is destroyed.
 */
package com.brinovia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brinovia.controler.FscBleCentralApiImp;
import com.brinovia.controler.FscSppApiImp;

import command.Command;

public class SmartLinkService extends Service {
    private  final String tag ="smartLinkService";
    private FscSppApiImp sppApi;
    private FscBleCentralApiImp bleCentralApi;
    /**
     * The same binder instance is returned for every bind.
     */
    private IBinder binder =new SmartLinkService.LocalBinder();
    private boolean bound;


    public void handleCommand(Command command){
        throw null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public SmartLinkService getService(){
            return SmartLinkService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Both controllers lose their callbacks on destroy, while onUnbind clears only the SPP
        // controller's.
        if (sppApi!=null)sppApi.setCallbacks(null);
        if (bleCentralApi!=null)bleCentralApi.setCallbacks(null);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (sppApi!=null)sppApi.setCallbacks(null);
        return super.onUnbind(intent);
    }

}
