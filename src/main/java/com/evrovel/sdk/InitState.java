package com.evrovel.sdk;

public enum InitState
{
	/**
	 * Also the state after a failed init call, not only before the first.
	 */
	Uninitialized,
	InitInProgress,
	Initialized
}
