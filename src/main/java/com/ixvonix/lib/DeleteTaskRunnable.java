package com.ixvonix.lib;

/**
 * Resets the given works fragment's preview when run. It keeps its reference until then.
 */
public final class DeleteTaskRunnable implements Runnable {
   public final PaintingWorksFragment dialog;

   public DeleteTaskRunnable(PaintingWorksFragment dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      PaintingWorksFragment fragment = this.dialog;
      Preconditions.checkNotNullParameter(fragment, "this$0");
      PaintingWorksFragment.resetPreview(fragment);
   }
}
