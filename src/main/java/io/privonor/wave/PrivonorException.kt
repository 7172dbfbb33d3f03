package io.privonor.wave

/** An error that the SDK reports to the app's listeners. */
class PrivonorException(message: String) : Exception(message)
