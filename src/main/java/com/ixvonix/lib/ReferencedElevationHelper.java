/*
 * A ConstraintLayout helper whose own visibility and elevation can be pushed onto the views it
 * references. init records which of android:visibility and android:elevation the XML set. On
 * attach to a window, referenced views take the helper's visibility and have its elevation added
 * to their translationZ. Later setVisibility or setElevation calls re-run applyLayoutFeatures on a
 * ConstraintLayout parent, as updatePreLayout does.
 */
package com.ixvonix.lib;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public abstract class ReferencedElevationHelper extends ConstraintHelper {
   /**
    * Set only in init when the XML gives the matching attribute; together they gate the
    * propagation in onAttachedToWindow.
    */
   public boolean applyElevation;
   public boolean applyVisibility;

   @Override
   public void updatePreLayout(ConstraintLayout layout) {
      this.applyLayoutFeatures(layout);
   }

   @Override
   public void init(AttributeSet attrs) {
      super.init(attrs);
      if(attrs != null) {
         TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
         int indexCount = array.getIndexCount();

         // Only attributes present in the XML appear among these indexes, so an omitted attribute
         // leaves its flag false.
         for(int i = 0; i < indexCount; ++i) {
            int index = array.getIndex(i);
            if(index == R.styleable.ConstraintLayout_Layout_android_visibility) {
               this.applyVisibility = true;
            } else if(index == R.styleable.ConstraintLayout_Layout_android_elevation) {
               this.applyElevation = true;
            }
         }

         array.recycle();
      }

   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      if(this.applyVisibility || this.applyElevation) {
         ViewParent parent = this.getParent();
         // Referenced views are looked up by id in the parent, so nothing is applied under any
         // other parent, and ids with no view are skipped.
         if(parent instanceof ConstraintLayout) {
            ConstraintLayout layout = (ConstraintLayout)parent;
            int visibility = this.getVisibility();
            float elevation = this.getElevation();

            for(int i = 0; i < this.mCount; ++i) {
               View view = layout.getViewById(this.mIds[i]);
               if(view != null) {
                  if(this.applyVisibility) {
                     view.setVisibility(visibility);
                  }

                  // Elevation is added to each view's existing translationZ instead of replacing
                  // it, and zero or negative elevation changes nothing. Example: helper elevation
                  // 4 on a view at translationZ 2 gives 6.
                  if(this.applyElevation && elevation > 0.0F) {
                     view.setTranslationZ(view.getTranslationZ() + elevation);
                  }
               }
            }
         }
      }

   }

   @Override
   public void setElevation(float elevation) {
      super.setElevation(elevation);
      ViewParent parent = this.getParent();
      // Before attachment there is no ConstraintLayout parent, so only the helper's own elevation
      // changes then.
      if(parent != null && parent instanceof ConstraintLayout) {
         this.applyLayoutFeatures((ConstraintLayout)parent);
      }

   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      ViewParent parent = this.getParent();
      if(parent != null && parent instanceof ConstraintLayout) {
         this.applyLayoutFeatures((ConstraintLayout)parent);
      }

   }

   protected ReferencedElevationHelper() {
      super(null);
   }
}
