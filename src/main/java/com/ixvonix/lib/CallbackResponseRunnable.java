/*
 * Hands one stored Retrofit response to a callback when run, checking cancellation of the
 * underlying delegate call first, so a call canceled after the response arrived reaches the
 * callback as a failure rather than a response.
 */
package com.ixvonix.lib;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackResponseRunnable implements Runnable {
   public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;
   public final Callback callback;
   public final Response response;

   public CallbackResponseRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Response response) {
      this.call = call;
      this.callback = callback;
      this.response = response;
   }

   @Override
   public final void run() {
      DefaultCallAdapterFactory$ExecutorCallbackCall$1 call = this.call;
      Callback callback = this.callback;
      Response response = this.response;
      // Cancellation is read at run time, not at construction; both outcomes report the outer call
      // this$0 to the callback rather than its delegate.
      if (call.this$0.delegate.isCanceled()) {
         Call canceledCall = call.this$0;
         IOException canceled = new IOException("Canceled");
         callback.onFailure(canceledCall, canceled);
      } else {
         Call executorCall = call.this$0;
         callback.onResponse(executorCall, response);
      }
   }
}
