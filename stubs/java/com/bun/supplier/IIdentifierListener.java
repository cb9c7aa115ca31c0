// Stand-in for the device-id SDK's supplier listener (com.bun.supplier, not served by Maven Central): a plain
// stand-in; the app declares it and calls nothing on it.
package com.bun.supplier;

public interface IIdentifierListener {
}
