package com.mibefen.sdk.engine

/** The verification result of one ad. */
class AdResult(var state: AdStateResult)
