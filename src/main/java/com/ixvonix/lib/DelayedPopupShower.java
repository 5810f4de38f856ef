/*
 * Runnable that calls showAtLocation on the delegate's t with s as the parent view, calls L(),
 * then reveals s either with a fade or at once depending on Y(). All state lives in the wrapped
 * AppCompatDelegateImpl; the running fade animator is stored in its v field, and the end callback
 * clears v again.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class DelayedPopupShower implements Runnable {
    public final AppCompatDelegateImpl appCompatDelegate;

    public DelayedPopupShower(AppCompatDelegateImpl appCompatDelegateImpl) {
        this.appCompatDelegate = appCompatDelegateImpl;
    }

    @Override
    public void run() {
        this.appCompatDelegate.t.showAtLocation(this.appCompatDelegate.s, 55, 0, 0);
        this.appCompatDelegate.L();
        if (this.appCompatDelegate.Y()) {
            // Starting at zero alpha gives the fade to 1.0 something to animate; the view is made
            // visible once the animation starts.
            this.appCompatDelegate.s.setAlpha(0.0f);
            AppCompatDelegateImpl appCompatDelegateImpl = this.appCompatDelegate;
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(appCompatDelegateImpl.s);
            animator.alpha(1.0f);
            appCompatDelegateImpl.v = animator;
            ViewPropertyAnimatorCompat fadeAnim = this.appCompatDelegate.v;
            ViewPropertyAnimatorListenerAdapter listener = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // On end, alpha is forced to 1.0 and v's listener and v itself are cleared, so
                    // this callback cannot fire for a later animation.
                    DelayedPopupShower.this.appCompatDelegate.s.setAlpha(1.0f);
                    DelayedPopupShower.this.appCompatDelegate.v.setListener(null);
                    DelayedPopupShower.this.appCompatDelegate.v = null;
                }

                @Override
                public void onAnimationStart(View view) {
                    DelayedPopupShower.this.appCompatDelegate.s.setVisibility(0);
                }
            };
            View view = this.appCompatDelegate.s;
            if (view != null) {
                fadeAnim.setListener(listener);
            }
            return;
        }
        // Without animation the view is shown fully opaque at once.
        this.appCompatDelegate.s.setAlpha(1.0f);
        this.appCompatDelegate.s.setVisibility(0);
    }
}
