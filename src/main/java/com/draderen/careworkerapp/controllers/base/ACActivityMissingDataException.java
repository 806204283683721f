/*
 * Checked exception raised when an activity lacks required data; the Context constructor formats
 * the given name into the localized not-found message.
 */
package com.draderen.careworkerapp.controllers.base;

import android.content.Context;

import com.draderen.careworkerapp.R;

public class ACActivityMissingDataException extends Exception {
   public ACActivityMissingDataException() {
   }

   public ACActivityMissingDataException(String message) {
      super(message);
   }

   public ACActivityMissingDataException(Context context, String name) {
      super(String.format(context.getString(R.string.error_not_found_format), name));
   }
}
