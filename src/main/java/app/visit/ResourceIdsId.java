/*
 * View id constants: three literal integers and three ids read from R; the literals do not follow
 * changes to R.
 */
package app.visit;

import com.draderen.careworkerapp.R;

public final class ResourceIdsId {
   public static final int idOne = 2131361991;
   public static final int idThree = 2131362239;
   public static final int idTwo = 2131362125;
   public static final int compose_view = R.id.compose_view;
   public static final int toolbar = R.id.toolbar;
   public static final int toolbar_compose_view = R.id.toolbar_compose_view;
}
