/*
 * List row for one visit cancellation code: it shows the code's id, code text and description, and
 * returns the original code object when the row is tapped.
 */
package com.draderen.careworkerapp.controllers.schedule.visit;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitCode;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;

public class ACVisitCodeListItem extends SimpleListItem {
    private ACVisitCode visitCode;

    public ACVisitCodeListItem(ACVisitCode code) {
        super(code.getId(), code.getCode(), code.getDescription());

        this.visitCode = code;
    }

    public ACVisitCode getVisitCode() {
        return visitCode;
    }
}
