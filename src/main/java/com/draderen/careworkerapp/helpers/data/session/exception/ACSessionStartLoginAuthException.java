package com.draderen.careworkerapp.helpers.data.session.exception;

import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException;

/**
 * A sign-in step with the authentication service did not complete.
 */
public class ACSessionStartLoginAuthException extends ACSessionStartException
{
	public ACSessionStartLoginAuthException(String message)
	{
		super(message);
	}
}
