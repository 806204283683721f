/*
 * Checked exception for this package that carries a message and, optionally, the throwable that
 * caused it.
 */
package com.draderen.careworkerapp.helpers.data.talnotia;

public class ACTalnoTiaException extends Exception
{
	private static final long serialVersionUID = -622414527603864023L;

	public ACTalnoTiaException(String message)
	{
		super(message);
	}

	public ACTalnoTiaException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
