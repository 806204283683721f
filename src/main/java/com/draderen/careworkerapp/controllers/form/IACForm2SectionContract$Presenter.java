package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

/**
 * Section presenters also receive field value changes through this listener.
 */
public interface IACForm2SectionContract$Presenter extends IACBasePresenter, IACForm2FieldValueChangeListener {}
