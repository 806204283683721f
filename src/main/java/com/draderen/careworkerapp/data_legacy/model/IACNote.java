package com.draderen.careworkerapp.data_legacy.model;

import java.util.Comparator;
import java.util.Date;

/**
 * Note item might be <br/>
 * - user entered note<br/>
 * - system generated information<br/>
 * - summary information
 */
public interface IACNote {

    Date getCreatedDate();
    String getContent();
    String getSubType();
    Integer getUserId();
    String getUserName();

    // newest notes first
    public static final Comparator<IACNote> COMPARE_CREATED_DATE = new Comparator<IACNote>() {
        @Override
        public int compare(IACNote note0, IACNote note1) {
            // The arguments are swapped so that later dates sort first. Every note must have a
            // created date.
            return note1.getCreatedDate().compareTo(note0.getCreatedDate());
        }
    };
}
