/*
 * Resumes a continuation with a result while respecting cancellation: a plain continuation is
 * resumed directly, while a DispatchedContinuation is handed to its dispatcher, queued on an
 * unconfined event loop that is already running, or resumed inline on this thread's event loop.
 */
package com.ixvonix.lib;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class CancellableResumeKt {

  public static final Symbol UNDEFINED_MARKER = new Symbol("UNDEFINED");
  public static final Symbol REUSABLE_CLAIMED_MARKER = new Symbol("REUSABLE_CLAIMED");

  public static final <T> void resumeCancellableWith(Continuation<? super T> target, Object result,
      Function1<? super Throwable, Unit> onCancellation) {
    if (target instanceof DispatchedContinuation) {
      DispatchedContinuation dispatched = (DispatchedContinuation) target;
      Object newState = CompletionStateKt.toState(result);
      // When the dispatcher needs a thread switch, the state and mode are stored on the
      // continuation and it is dispatched as a task, so nothing resumes on this thread.
      if (dispatched.dispatcher.isDispatchNeeded(dispatched.getContext())) {
        dispatched._state = newState;
        dispatched.resumeMode = 1;
        dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
      } else {
        ThreadLocalEventLoop loopHolder = ThreadLocalEventLoop.INSTANCE;
        EventLoop eventLoop = loopHolder.getEventLoop$kotlinx_coroutines_core();
        // If an unconfined loop is already active on this thread, the continuation is queued on it
        // rather than resumed inside the running loop.
        if (eventLoop.isUnconfinedLoopActive()) {
          dispatched._state = newState;
          dispatched.resumeMode = 1;
          eventLoop.dispatchUnconfined(dispatched);
        } else {
          // The use count raised here is lowered on the normal path and again before a fatal
          // rethrow, so it stays balanced.
          eventLoop.incrementUseCount(true);
          try {
            boolean handled;
            Job job = dispatched.getContext().get(Job.Key);
            // An inactive Job turns the resume into a failure carrying its cancellation cause;
            // onCancellation sees that cause only when the result was not already a failure.
            if (job != null && !job.isActive()) {
              CancellationException cause = job.getCancellationException();
              if (onCancellation != null && !(newState instanceof CompletedExceptionally)) {
                onCancellation.invoke(cause);
              }
              dispatched.resumeWith(ResultKt.createFailure(cause));
              handled = true;
            } else {
              handled = false;
            }
            if (!handled) {
              UndispatchedCoroutine state;
              Continuation<Object> continuation = dispatched.continuation;
              Object value = result;
              Object obj = dispatched.countOrElement;
              CoroutineContext context = continuation.getContext();
              // Thread-context elements are installed around the resume and restored in finally;
              // with an UndispatchedCoroutine, they are restored only when clearThreadContext
              // returns true.
              Object updateThreadContext = ThreadContextKt.updateThreadContext(context, obj);
              if (updateThreadContext != ThreadContextKt.NO_THREAD_ELEMENTS) {
                state = CoroutineContextKt.updateUndispatchedCompletion(continuation, context,
                    updateThreadContext);
              } else {
                state = null;
              }
              try {
                dispatched.continuation.resumeWith(value);
              } finally {
                if (state == null || state.clearThreadContext()) {
                  ThreadContextKt.restoreThreadContext(context, updateThreadContext);
                }
              }
            }
            // Unconfined events queued during the resume are drained before returning.
            do {
            } while (eventLoop.processUnconfinedEvent());
          } catch (Throwable argument) {
            // Throwables from the resume go to handleFatalException; if that throws too, the use
            // count is lowered before rethrowing.
            try {
              dispatched.handleFatalException$kotlinx_coroutines_core(argument);
            } catch (Throwable fatal) {
              eventLoop.decrementUseCount(true);
              throw fatal;
            }
          }
          eventLoop.decrementUseCount(true);
        }
      }
    } else {
      target.resumeWith(result);
    }
  }

  /**
   * Bridge for omitted default arguments; the resume below is made with no cancellation callback.
   */
  public static void resumeCancellableWith$default(Continuation continuation, Object obj,
      Function1 onCancellation, int mask) {
    if ((mask & 2) != 0) {
      onCancellation = null;
    }
    resumeCancellableWith(continuation, obj, null);
  }
}
