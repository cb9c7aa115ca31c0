/*
 * Implements the MIIT IIdentifierListener interface and keeps the IdentifierCallback passed to its
 * constructor in a field for later use.
 */
package app.identifier;

import miit.IdentifierCallback;
import com.bun.miitmdid.core.IIdentifierListener;

public class MiitIdentifierListener implements IIdentifierListener {

    private IdentifierCallback callback;

    public MiitIdentifierListener(IdentifierCallback callback) {
        this.callback = callback;
    }
}
