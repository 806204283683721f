/*
 * Text field that turns the inherited edit text into a password input, so typed characters are
 * masked.
 */
package com.draderen.careworkerapp.views.form.fields.text;

import android.content.Context;
import android.text.InputType;

public class ACFormPasswordLayout extends ACFormTextLayout {
    public ACFormPasswordLayout(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Runs after super.initViews, which is where editText is created.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
