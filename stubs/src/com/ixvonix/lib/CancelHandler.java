/* Stand-in: unidentified cancel handler that the orphan DialogCancelListener calls. */
package com.ixvonix.lib;

public interface CancelHandler {
    void handleCancel();
}
