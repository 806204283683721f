/*
 * Drawable ids: two literal integers and the edit icon taken from R.
 */
package app.visit;

import com.draderen.careworkerapp.R;

public final class ResourceIdsDrawable {
   public static final int drawableOne = 2131231032;
   public static final int drawableTwo = 2131231115;
   public static final int editIcon = R.drawable.ic_edit;
}
