package com.norsalix.art.model;

import com.ixvonix.lib.Preconditions;

public interface ActivityCallFragmentListener {
    void setListener(HintControlInterface listener);

    /**
     * Default setListener body: it checks the receiver and ignores the hint control.
     */
    final class DefaultImpls {
        public static void setListener(ActivityCallFragmentListener listener, HintControlInterface hintControl) {
            Preconditions.checkNotNullParameter(listener, "this");
        }
    }

}
