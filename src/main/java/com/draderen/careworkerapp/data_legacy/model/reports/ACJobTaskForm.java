/*
 * Wraps a job task form's id and title as an AutocompleteItem, passing null as the third argument.
 */
package com.draderen.careworkerapp.data_legacy.model.reports;

import com.draderen.core.data.model.AutocompleteItem;

public class ACJobTaskForm extends AutocompleteItem {

	private static final long serialVersionUID = 1418583463250993982L;

	public ACJobTaskForm(int id, String title) {
		super(id, title, null);
	}

}
