package com.evrovel.sdk;

public class NError
{
	public enum Code
	{
		Network(1),
		Request(2),
		Timeout(3),
		Response(4),
		NoFill(5),
		Expired(6),
		InvalidState(7),
		Parse(8);

		private final int _code;

		Code(int code)
		{
			_code = code;
		}

		public int getCode()
		{
			return _code;
		}
	}

	/**
	 * The numeric code, 1 to 8, is stored instead of the enum, so compare against getCode().
	 */
	public final int _code;
	public final String _message;

	public NError(Code code, String message)
	{
		_code = code.getCode();
		_message = message;
	}
}
