package com.draderen.careworkerapp.views.form.fields.text;

import android.content.Context;

/**
 * This input is never shown but is a place holder for a value
 */

public class ACFormHiddenLayout extends ACFormTextLayout {

  public ACFormHiddenLayout(Context context) {
    super(context);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Hidden after the parent builds the editor, so the value can still be read and written.
    setVisibility(GONE);
  }

  @Override
  public boolean isRequired() {
    return false;
  }
}
