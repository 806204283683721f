/*
 * Service form query that can also be given a list of form schema fields.
 */
package app.scheduler.adapter;

import java.util.List;

import app.forms.FormSchemaField;

public interface ServiceFormCollection extends ServiceFormQuery{

    public void assignServiceForms(List<FormSchemaField> fields);

}
