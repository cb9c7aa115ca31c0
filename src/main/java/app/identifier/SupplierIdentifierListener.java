/*
 * Implements the supplier IIdentifierListener interface and keeps the SupplierIdentifierCallback
 * passed to its constructor in a field for later use.
 */
package app.identifier;

import com.bun.supplier.IIdentifierListener;
import supplier.SupplierIdentifierCallback;

public class SupplierIdentifierListener implements IIdentifierListener {

    private SupplierIdentifierCallback callback;

    public SupplierIdentifierListener(SupplierIdentifierCallback callback) {
        this.callback = callback;
    }
}
