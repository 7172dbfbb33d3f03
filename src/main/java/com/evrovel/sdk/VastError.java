package com.evrovel.sdk;

/**
 * VAST error codes, put in place of [ERRORCODE] in the VAST Error URLs.
 */
public enum VastError
{
	ParsingError("100"),
	GeneralLinearError("400"),
	UnableToFetchResources("502");

	public final String code;

	VastError(String code)
	{
		this.code = code;
	}
}
