/*
 * Runnable that resets the preview of the captured painting detail dialog through the companion's
 * resetPreview, after a Kotlin non-null check on that dialog.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteTaskRunnable implements Runnable {
   public final PaintingDetailDialogFragment dialog;

   public DeleteTaskRunnable(PaintingDetailDialogFragment dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      PaintingDetailDialogFragment fragment = this.dialog;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      PaintingDetailDialogFragment.Companion.resetPreview(fragment);
   }
}
