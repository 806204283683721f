package com.draderen.careworkerapp.controllers.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that tells the owning activity about every scroll before the default handling
 * runs.
 */
class ACActivity$1 extends GestureDetector.SimpleOnGestureListener {
   final ACActivity activity;

   ACActivity$1(ACActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
      // The activity is notified first; the super call only supplies the return value, which
      // leaves the scroll unconsumed.
      this.activity.onUserScroll();
      return super.onScroll(firstEvent, currentEvent, distanceX, distanceY);
   }
}
