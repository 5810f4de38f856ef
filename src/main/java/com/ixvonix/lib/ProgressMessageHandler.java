/*
 * Handler callback that advances a PaintingTaskLoader's progress by one step per message and asks
 * the loader to send the same code again until a cap is reached. Messages with what 22 stop at 22,
 * and messages with what 95 stop at 100.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Message;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressMessageHandler implements Handler.Callback {

    public final PaintingTaskLoader tracker;

    @Override
    public final boolean handleMessage(Message it) {
        PaintingTaskLoader tracker = this.tracker;
        Intrinsics.checkNotNullParameter(tracker, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        int value = it.what;
        Number defaultProgress = 0;
        if (value == 22) {
            Number current = (Integer) tracker.progressLiveData.getValue();
            // A LiveData with no value yet counts as 0. With progress at 21, a 22 message sets 22
            // and sends another, which then finds 22 and stops.
            int progress = (current != null ? current : defaultProgress).intValue();
            if (progress < 22) {
                tracker.setProgress(progress + 1);
                tracker.sendProgressDelayed(22);
            }
        } else if (value == 95) {
            Number current = (Integer) tracker.progressLiveData.getValue();
            int progress = (current != null ? current : defaultProgress).intValue();
            if (progress < 100) {
                tracker.setProgress(progress + 1);
                tracker.sendProgressDelayed(95);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public ProgressMessageHandler(PaintingTaskLoader tracker) {
        this.tracker = tracker;
    }
}
