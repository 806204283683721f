/*
 * Subtype of ACSessionStartException with a fixed message saying the privacy agreement was not
 * accepted.
 */
package com.draderen.careworkerapp.data_legacy.handlers;

public class ACSessionStartPrivacyException extends ACSessionStartException
{
	private static final long serialVersionUID = -8427940633648611299L;

	public ACSessionStartPrivacyException()
	{
		super("Privacy agreement not accepted.");
	}
}
