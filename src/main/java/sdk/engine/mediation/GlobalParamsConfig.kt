package sdk.engine.mediation

import p.haeg.mediation.SdkSession

/** The parameters that all of the SDK's records share, the session's id among them: the SDK's session. */
typealias GlobalParamsConfig = SdkSession
