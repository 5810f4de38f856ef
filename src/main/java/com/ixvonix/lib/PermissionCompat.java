package com.ixvonix.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class PermissionCompat extends ContextCompat
{
    public static final int REQUEST_CODE_DEFAULT = 0;

    /**
     * Receives permission request results.
     */
    public interface PermissionResultListener
    {
        void onRequestPermissionsResult( final int requestCode, final String[] permissions,
                                         final int[] grantResults );
    }

    /**
     * Extra validation on request Code.
     */
    public interface RequestCodeValidator
    {
        void validateRequestPermissionsRequestCode( final int requestCode );
    }

    /**
     * Requests the given permissions. Below API 23 the current grant state is reported
     * to the activity if it is a {@link PermissionResultListener}.
     *
     * @param activity    from which to request the permissions
     * @param permissions the list of permissions to request
     * @param requestCode the request code to associate with this request
     */
    public static void requestPermissionsCompat( final Activity activity,
                                                 final String[] permissions,
                                                 final int requestCode)
    {
        // A single null or empty entry rejects the whole request before anything is asked, and the
        // message lists every permission. An empty array passes.
        for ( String permission : permissions )
        {
            if ( TextUtils.isEmpty( permission ) )
            {
                throw new IllegalArgumentException(
                        "Permission request for permissions " + Arrays.toString( permissions )
                                + " must not contain null or empty values" );
            }
        }

        if ( Build.VERSION.SDK_INT >= 23 )
        {
            // From API 23 the activity may check the request code first, and that check may throw.
            // The platform request then runs.
            if ( activity instanceof RequestCodeValidator )
            {
                ( (RequestCodeValidator) activity ).validateRequestPermissionsRequestCode(
                        requestCode );
            }
            activity.requestPermissions( permissions, requestCode );
        }
        else if ( activity instanceof PermissionResultListener )
        {

            // Post the check on the handler to emulate the asynchronous callback from the
            // native method on API 23+
            new Handler( Looper.getMainLooper() ).post( new Runnable()
            {
                @Override
                public void run()
                {
                    // Results are kept in the same order as permissions. Each one is the current
                    // grant state from PackageManager, never a fresh prompt.
                    int[] grantResults = new int[permissions.length];

                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();

                    final int permissionCount = permissions.length;
                    for ( int i = 0; i < permissionCount; i++ )
                    {
                        grantResults[i] = packageManager.checkPermission(
                                permissions[i], packageName );
                    }

                    ( (PermissionResultListener) activity ).onRequestPermissionsResult(
                            requestCode, permissions, grantResults );
                }
            } );
        }
    }
}
