/*
 * Repository of Form2LastSubmission records that also reports a count as an int.
 */
package app.scheduler.adapter;

import app.forms.Form2LastSubmission;
import data.source.Repository;

public interface RecordCounter extends Repository<Form2LastSubmission>{

    public int getCount();

}
