/*
 * Checked exception with no-argument, message and cause constructors, so callers must catch or
 * declare it.
 */
package com.draderen.careworkerapp.data_legacy.handlers;

public class ACSessionStartException extends Exception
{
	private static final long serialVersionUID = 4679093562672727477L;

	public ACSessionStartException()
	{
		super();
	}

	public ACSessionStartException(String detailMessage)
	{
		super(detailMessage);
	}

	public ACSessionStartException(Throwable throwable)
	{
		super(throwable);
	}
}
