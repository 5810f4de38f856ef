/* Stand-in: constraintlayout-core's analyzer DependencyNode as the copy GuidelineRun (DimensionDependency) uses it under
   this name; its node type (a package-private enum) and its dependency list are package-private in every served
   constraintlayout-core. Only the members the copy calls: a node of a run resolves once and then updates its
   dependencies. */
package com.ixvonix.lib;

import androidx.constraintlayout.core.widgets.analyzer.Dependency;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;
import java.util.List;

public class ResolvableNode {
    public enum Type { HORIZONTAL_DIMENSION, VERTICAL_DIMENSION }

    public final WidgetRun run;
    public Type type;
    public boolean resolved;
    public int value;
    public final List<Dependency> dependencies = new ArrayList<>();

    public ResolvableNode(WidgetRun run) {
        this.run = run;
    }

    public void resolve(int value) {
        if (resolved) {
            return;
        }
        resolved = true;
        this.value = value;
        for (Dependency dependency : dependencies) {
            dependency.update(dependency);
        }
    }
}
