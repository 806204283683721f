/*
 * Implemented by a host that builds a navigation drawer from a title, form sections and a selected
 * section index.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section;

import java.util.List;

public interface NavigationDrawerHost {
    void setupNavigationDrawer(String title, List<ACForm2Section> sections, int selectedSectionIndex);
}
