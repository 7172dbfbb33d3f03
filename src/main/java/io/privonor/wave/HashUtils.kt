package io.privonor.wave

/** How AspectRatioFrameLayout fits its content's aspect ratio: which side gives way. */
enum class HashUtils { FIT, FIXED_WIDTH, FIXED_HEIGHT, ZOOM }
