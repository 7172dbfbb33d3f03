package io.adn.sdk.internal

internal class PlayerBufferingListener(private val owner: PlayerEventHandler) : (Double) -> Unit {
    override fun invoke(bufferPercent: Double) {
        with(owner.session.progressBuffer) {
            // Positions accumulate for the whole session; the parameter is rebuilt each time, e.g.
            // 10.0|25.5.
            bufferingPositions += bufferPercent
            params["buffering_positions"] = bufferingPositions.joinToString("|")
        }
    }
}
