/*
 * Shares the latest OBDMsg between observers through LiveData. setValue, which MutableLiveData
 * requires on the main thread, replaces the message and notifies active observers. getValue reads
 * it and is null before the first set.
 */
package com.dorritro.topkey.modules.keymatch.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorritro.Logg;
import com.dorritro.lib.obd.bean.OBDMsg;

public class KeyMactchSoViewModel extends ViewModel {
    private final static String TAG = "KeyMactchSoViewModel";

    private MutableLiveData<OBDMsg> mValue;

    public KeyMactchSoViewModel() {
        mValue = new MutableLiveData<>();
    }

    public LiveData<OBDMsg> getLiveData() {
        return mValue;
    }


    public OBDMsg getValue() {
        return mValue.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Logg.d(TAG, "onCleared");
    }

    public void setValue(OBDMsg device) {
        mValue.setValue(device);
    }

}
