/*
 * Common type for anything that can start an activity for a result.
 */
package com.draderen.careworkerapp.controllers.base;

import android.content.Intent;

public interface IACFragmentOrActivity {
   void startActivityForResult(Intent intent, int requestCode);
}
