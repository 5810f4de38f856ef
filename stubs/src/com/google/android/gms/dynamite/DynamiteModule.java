/* Stand-in: Play services DynamiteModule (not served): the version-policy types ModuleSelector (a copy) implements. */
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
    public static class LoadingException extends Exception {
        public LoadingException(String message) {
            super(message);
        }
    }

    public interface VersionPolicy {
        SelectionResult selectModule(Context context, String moduleId, IVersions versions) throws LoadingException;

        interface IVersions {
            int a(Context context, String moduleId, boolean remote) throws LoadingException;

            int b(Context context, String moduleId);
        }

        class SelectionResult {
            public int localVersion;
            public int remoteVersion;
            public int selection;
        }
    }
}
