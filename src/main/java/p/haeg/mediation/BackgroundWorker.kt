package p.haeg.mediation

/** Runs the SDK's background work; an exception it throws is reported. */
object BackgroundWorker {
    fun run(worker: InitWorker) {
        runSafely { worker.run() }
    }
}
