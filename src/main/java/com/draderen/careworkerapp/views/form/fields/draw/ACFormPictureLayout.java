/*
 * Picture variant of the drawing field: taps call onFieldTapped, and an empty optional value stays
 * empty instead of exporting the preview.
 */
package com.draderen.careworkerapp.views.form.fields.draw;

import android.content.Context;
import android.view.View;

public class ACFormPictureLayout extends ACFormDrawLayout {

	public ACFormPictureLayout(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		if (getInterface() != null) {
			getInterface().onFieldTapped(this);
		}
	}

	@Override
	protected String getDefaultValue() throws Exception {
		return null;
	}
}
