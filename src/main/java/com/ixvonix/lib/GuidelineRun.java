/*
 * A dependency node that is resolved at most once. Its type is horizontal or vertical dimension,
 * depending on whether it wraps a horizontal widget run. Resolving it stores the value and
 * notifies every registered dependency.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.widgets.analyzer.Dependency;
import androidx.constraintlayout.core.widgets.analyzer.HorizontalWidgetRun;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class GuidelineRun extends ResolvableNode {

    public int position;

    public GuidelineRun(WidgetRun run) {
        super(run);
        if (run instanceof HorizontalWidgetRun) {
            type = ResolvableNode.Type.HORIZONTAL_DIMENSION;
        } else {
            type = ResolvableNode.Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void resolve(int value) {
        // Later calls are ignored, so the first value wins and dependents are notified only once.
        if (resolved) {
            return;
        }
        resolved = true;
        this.value = value;
        for (Dependency listener : dependencies) {
            listener.update(listener);
        }
    }

}
