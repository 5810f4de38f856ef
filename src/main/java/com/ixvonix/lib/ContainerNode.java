/*
 * A ConstraintWidget that holds child widgets and passes its reset and solver-variable reset down
 * to them.
 */
package com.ixvonix.lib;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ContainerNode extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void reset() {
        // Children are dropped before the base reset, so the node ends with no children.
        this.children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache info) {
        super.resetSolverVariables(info);
        // The node's own variables are reset first, then each child's, all with the same cache.
        int i = 0;
        for (int size = this.children.size(); i < size; ++i) {
            this.children.get(i).resetSolverVariables(info);
        }
    }

    /**
     * Recurses depth first into each child that is itself a ContainerNode, and skips plain
     * widgets. The list size is read once, before the loop.
     */
    public void invalidateChildren() {
        ArrayList<ConstraintWidget> list = this.children;
        if (list != null) {
            int i = 0;

            for (int size = list.size(); i < size; ++i) {
                ConstraintWidget node = this.children.get(i);
                if (node instanceof ContainerNode) {
                    ContainerNode container = (ContainerNode) node;
                    container.invalidateChildren();
                }
            }
        }
    }

}
