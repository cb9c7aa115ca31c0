/*
 * Receives upgrade outcomes, which are called from the upgrade worker thread.
 */
package com.brinovia.ota;

import androidx.annotation.Keep;

@Keep
public interface FscOtaCentralCallbacks {

    void upgradeSuccess();

    void upgradeProgress(int progress);

    void upgradeFail();
}
