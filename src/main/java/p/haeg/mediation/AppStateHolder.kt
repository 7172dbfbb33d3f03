package p.haeg.mediation

/** Whether the app is in the foreground, as the foreground tracking last saw it (null before it saw any activity). */
object AppStateHolder {
    /**
     * Volatile, so a write is seen at once by reads on other threads.
     */
    @Volatile
    private var foreground: Boolean? = null

    fun getState(): Boolean? = foreground

    fun setState(foreground: Boolean) {
        this.foreground = foreground
    }
}
