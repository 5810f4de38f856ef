/*
 * Receives the finished image from Glide, already scaled for the screen, and sets it as the system
 * wallpaper on the io scheduler. When that ends, it hides the fragment's progress view, and on
 * failure it also shows a toast.
 */
package com.ixvonix.lib

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WallpaperTarget(private val activity: FragmentActivity, private val fragment: PaintingDetailDialogFragment) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // Setting the wallpaper runs on the io scheduler, and the result is delivered on the main
        // thread for the UI calls.
        Completable.create { emitter ->
            WallpaperManager.getInstance(activity).setBitmap(resource)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onError(e: Throwable) {
                    ToastHelper.makeText(
                        activity,
                        R.string.toast_message_set_wallpaper_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.hideProgress()
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    fragment.hideProgress()
                }
            })
    }

    /**
     * The target keeps no reference to the bitmap, so there is nothing to clear here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
