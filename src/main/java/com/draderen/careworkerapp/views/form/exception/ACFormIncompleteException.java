package com.draderen.careworkerapp.views.form.exception;

/**
 * That Exception is used to notify when a required field has got a null value.
 */
public class ACFormIncompleteException extends Exception {
	/**
	 * A fixed serial version id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = -876262708261507591L;

}
