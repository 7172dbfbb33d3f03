package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * Handle pointer events using a series of awaits.
 *
 * This interface allows pointer events to be handled as a stream of individual [PointerEvent]s
 * or as a series of gestures that are built using a combination of awaits of explicit events
 * or higher level detectors or combinations of both.
 */
public interface AwaitPointerEventScope : Density {
    /**
     * The [ViewConfiguration] for the current local composition.
     */
    public val viewConfiguration: ViewConfiguration

    /**
     * The most recent [PointerEvent].
     */
    public val currentEvent: PointerEvent

    /**
     * The size of the space within which pointers are being tracked.
     */
    public val size: IntSize

    /**
     * The additional space around the pointer tracking area that should be considered when
     * considering pointer input that may belong to the area. Zero by default.
     */
    public val extendedTouchPadding: Size get() = Size.Zero

    /**
     * Await for the next [PointerEvent].
     *
     * @param pass The pass to receive the next [PointerEvent] in, [PointerEventPass.Main] by default.
     */
    public suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent

    /**
     * Runs [block] with a time limit of [timeMillis].
     * The default implementation runs [block] without a time limit.
     *
     * @param timeMillis time in milliseconds
     * @param block a suspendable block to run
     * @return the return value of the block
     */
    public suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T {
        // The timeout is ignored here, so the block may run indefinitely. Implementations that
        // track time override this to enforce timeMillis.
        return block()
    }

    /**
     * Runs [block] with a time limit of [timeMillis].
     * The default implementation runs [block] without a time limit.
     *
     * @param timeMillis Time in milliseconds.
     * @param block a suspendable block of code to execute
     * @return the return value of the block, or null if the [timeMillis] was elapsed before the
     * block returns.
     */
    public suspend fun <T> withTimeoutOrNull(
        timeMillis: Long,
        block: suspend AwaitPointerEventScope.() -> T
    ): T? {
        // Because the block always runs to completion here, this default never returns null for an
        // elapsed timeout. A null result can only come from the block itself when T is nullable.
        return block()
    }
}
