package com.ixvonix.lib;

import java.util.List;

/**
 * Parallel arrays: colors[i] belongs at positions[i].
 */
public final class GradientStops {
  public final int colors[];
  public final float positions[];

  // One color per offset.
  public GradientStops(List<Integer> colorList, List<Float> offsetList) {
    // offsetList has to hold at least as many entries as colorList; extra offsets are ignored. A
    // null element fails when it is unboxed.
    int length = colorList.size();
    colors = new int[length];
    positions = new float[length];
    for (int i = 0; i < length; i++) {
      colors[i] = colorList.get(i);
      positions[i] = offsetList.get(i);
    }
  }

  // Two colors at the start and the end.
  public GradientStops(int startColor, int endColor) {
    colors = new int[]{startColor, endColor};
    positions = new float[]{0, 1};
  }

  // Three colors at the start, the middle and the end.
  public GradientStops(int startColor, int middleColor, int endColor) {
    colors = new int[]{startColor, middleColor, endColor};
    positions = new float[]{0, .5f, 1};
  }
}
