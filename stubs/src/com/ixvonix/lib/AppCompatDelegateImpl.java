/* Stand-in: the action-mode members of appcompat's AppCompatDelegateImpl (package-private in every served appcompat)
   under the obfuscated names the copy DelayedPopupShower (its show-action-mode-popup runnable) uses: s the action mode
   view, t its popup window, v its fade animation, L() ends a running fade, Y() says whether the view may animate
   (the delegate's sub-decor is laid out). */
package com.ixvonix.lib;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class AppCompatDelegateImpl {
    public ActionBarContextView s;
    public PopupWindow t;
    public ViewPropertyAnimatorCompat v;
    public ViewGroup subDecor;

    public void L() {
        if (v != null) {
            v.cancel();
        }
    }

    public boolean Y() {
        return subDecor != null && ViewCompat.isLaidOut(subDecor);
    }
}
