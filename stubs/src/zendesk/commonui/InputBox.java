/* Stand-in: zendesk commonui InputBox (not served); the two focus animators FocusAnimationListener (a copy) starts. */
package zendesk.commonui;

import android.animation.Animator;

public class InputBox {
    public Animator e;
    public Animator f;
}
