package app.resources2;

/** Resource id constants. */
public final class ResourceIds {
  /**
   * Compile-time alias for the generated view id mh_report_text_view.
   */
  public static final int RESOURCE_ID = generated.R.id.mh_report_text_view;
}
