/* Stand-in: Play services tasks' internal completion listener (not served) that OnCompleteDispatcher and
   TaskCompletionDispatcher (copies) implement: told when a task completes. */
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;

public interface OnTaskCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
