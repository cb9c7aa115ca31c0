/*
 * Holds the selected car and its level in a LiveData, so screens sharing this ViewModel see one
 * selection. Callers write through setValue and observe through getLiveData.
 */
package com.dorritro.topkey.modules.keymatch.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorritro.Logg;
import com.dorritro.topkey.modules.main.model.CarSelectBean;

public class CarViewModel extends ViewModel {
    private final static String TAG = "CarViewModel";

    private MutableLiveData<CarViewModel.CarSelect> mValue;

    public CarViewModel() {
        mValue = new MutableLiveData<>();
    }

    public LiveData<CarSelect> getLiveData() {
        return mValue;
    }

    /**
     * A plain holder: level is 0 and car is null until a caller fills them.
     */
    public static class CarSelect {
        public int level;
        public CarSelectBean car;

        public CarSelect() {

        }
    }


    /**
     * Returns null until setValue has run.
     */
    public CarSelect getValue() {
        return mValue.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Logg.d(TAG, "onCleared");
    }

    public void setValue(CarSelect device) {
        mValue.setValue(device);
    }

}
