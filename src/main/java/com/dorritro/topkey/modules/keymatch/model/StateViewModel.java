/*
 * Shares a single Integer status through LiveData, and TYPE_DOWNLOADED (1) is the only named
 * value. setValue must be called on the main thread. getValue returns null before the first set,
 * so unboxing it to int would throw.
 */
package com.dorritro.topkey.modules.keymatch.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorritro.Logg;

public class StateViewModel extends ViewModel {
    private final static String TAG = "KeyMactchSoViewModel";
    public static final int TYPE_DOWNLOADED = 1;
    private MutableLiveData<Integer> mValue;

    public StateViewModel() {
        mValue = new MutableLiveData<>();
    }

    public LiveData<Integer> getLiveData() {
        return mValue;
    }

    public Integer getValue() {
        return mValue.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Logg.d(TAG, "onCleared");
    }

    public void setValue(Integer status) {
        mValue.setValue(status);
    }


}
