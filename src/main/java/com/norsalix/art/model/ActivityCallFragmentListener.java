package com.norsalix.art.model;

import kotlin.jvm.internal.Intrinsics;

public interface ActivityCallFragmentListener {
    int NOTIFY_DELETE_TASK = 1;

    void setListener(HintControlInterface listener);

    /** The host acts on an event of its detail dialog, such as {@link #NOTIFY_DELETE_TASK}. */
    void onNotifyEventListener(int event);

    /**
     * Default setListener body: it checks the receiver and ignores the hint control.
     */
    final class DefaultImpls {
        public static void setListener(ActivityCallFragmentListener listener, HintControlInterface hintControl) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }
    }

}
