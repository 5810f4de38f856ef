/*
 * Picks a dynamite module source: a nonzero remote version from selector.a (called with true) wins
 * and gives selection 1. Otherwise a nonzero local version from selector.b gives selection -1;
 * when both are zero, selection is left unset.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleSelector implements DynamiteModule.VersionPolicy {

  @Override
  public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context,
      String moduleId, DynamiteModule.VersionPolicy.IVersions selector)
      throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.SelectionResult result =
        new DynamiteModule.VersionPolicy.SelectionResult();

    result.remoteVersion = selector.a(context, moduleId, true);
    if (result.remoteVersion != 0) {
      result.selection = 1;

      return result;
    }
    result.localVersion = selector.b(context, moduleId);
    if (result.localVersion != 0) {
      result.selection = -1;
    }

    return result;
  }

}
