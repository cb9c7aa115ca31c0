// Stand-in for the device-id SDK's listener (com.bun.miitmdid, not served by Maven Central): a plain
// stand-in; the app declares it and calls nothing on it.
package com.bun.miitmdid.core;

public interface IIdentifierListener {
}
