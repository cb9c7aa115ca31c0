// Stand-in for the Bluetooth module maker's BLE central controller SDK (com.brinovia.controler,
// outside code not served by Maven Central): a plain stand-in with the one member the app calls.
package com.brinovia.controler;

public class FscBleCentralApiImp {
    /** What the controller reports to; the app only ever clears it. */
    public interface Callbacks {
    }

    private Callbacks callbacks;

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}
