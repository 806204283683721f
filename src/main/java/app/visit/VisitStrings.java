package app.visit;

import com.draderen.careworkerapp.R;

/**
 * Titles of the visit routes; the route's index is the string id (see VisitRoute).
 */
public final class VisitStrings {
    public static final int client_care = R.string.client_care;
    public static final int visit_hub = R.string.visit_hub;
}
