/*
 * Layout id constants: two literal integers, plus compose_layout and toolbar_compose read from R.
 */
package app.visit;

import com.draderen.careworkerapp.R;

public final class ResourceIdsLayout {
   public static final int layoutOne = 2131558538;
   public static final int layoutTwo = 2131558541;
   public static final int compose_layout = R.layout.compose_layout;
   public static final int toolbar_compose = R.layout.toolbar_compose;
}
