/*
 * Builds a settings row that inflates a fixed layout into itself, plays a Lottie animation and
 * shows a check mark, all set up from XML attributes. The three-argument constructor does all the
 * work: it inflates, looks up both children, then reads the styleable array to start the animation
 * and store the animEffect flag. The check mark starts hidden and callers toggle it through
 * setChecked.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class SettingsAnimEffectItem extends ConstraintLayout {
    public final LottieAnimationView animView;
    public final AppCompatImageView checkedView;
    public boolean animEffect;

    public SettingsAnimEffectItem(Context context) {
        // Passing null attributes means every styleable read below returns its default, so no
        // animation plays and animEffect is false.
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SettingsAnimEffectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SettingsAnimEffectItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true adds the layout's children straight to this view, which
        // the findViewById calls below depend on; each cast throws ClassCastException if the
        // layout holds a different view type.
        LayoutInflater.from(context).inflate(R.layout.layout_settings_anim_effect_item, this, true);
        View metaphor = findViewById(R.id.iv_metaphor);
        Intrinsics.checkNotNullExpressionValue(metaphor, "findViewById(R.id.iv_metaphor)");
        animView = (LottieAnimationView) metaphor;
        View checked = findViewById(R.id.iv_checked);
        Intrinsics.checkNotNullExpressionValue(checked, "findViewById(R.id.iv_checked)");
        checkedView = (AppCompatImageView) checked;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsAnimEffectItem);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.SettingsAnimEffectItem)");
        // A missing attribute returns null, so it is swapped for an empty string to keep the
        // length checks below from failing.
        String animationName = typedArray.getString(1);
        if (animationName == null) {
            animationName = "";
        }
        String imagesFolder = typedArray.getString(2);
        if (imagesFolder == null) {
            imagesFolder = "";
        }
        // The animation only plays when both its name and its image folder are set.
        boolean hasAnimation = true;
        // Either string being empty clears the flag; for example, a name with no folder set leaves
        // the animation view idle.
        if (!(animationName.length() > 0) || !(imagesFolder.length() <= 0 ? false : true ? hasAnimation : false)) {
            hasAnimation = false;
        }
        if (hasAnimation) {
            animView.setAnimation(animationName);
            animView.setImageAssetsFolder(imagesFolder);
            animView.playAnimation();
        }
        // Read from index 0 with a default of false and exposed only through getAnimEffect; unlike
        // the other settings rows, index 0 here does not set the check mark.
        animEffect = typedArray.getBoolean(0, false);
        setChecked(false);
        typedArray.recycle();
    }

    // Fills in defaults for the arguments whose bits are set in mask.
    public SettingsAnimEffectItem(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final boolean getAnimEffect() {
        return this.animEffect;
    }

    public final void setChecked(boolean checked) {
        // GONE rather than INVISIBLE, so an unchecked row reserves no space for the mark.
        this.checkedView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
