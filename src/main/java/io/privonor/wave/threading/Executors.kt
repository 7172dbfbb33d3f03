package io.privonor.wave.threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The SDK's executors. cpuExecutor is one thread, so the SDK's state (initialization, adapters, settings) is
 * only ever touched by one task at a time; ioExecutor runs the network calls; uiExecutor posts to the main thread.
 */
private val cpu = Executors.newSingleThreadScheduledExecutor { Thread(it, "wave-cpu").apply { isDaemon = true } }

/**
 * Daemon threads never hold up the JVM's exit. The pool adds a thread whenever every thread is
 * busy.
 */
private val io = Executors.newCachedThreadPool { Thread(it, "wave-io").apply { isDaemon = true } }

/**
 * delay is in milliseconds. On the single thread, tasks run one at a time, in the order they fall
 * due.
 */
fun cpuExecutor(delay: Long = 0, block: () -> Unit) {
    cpu.schedule(Runnable(block), delay, TimeUnit.MILLISECONDS)
}

/**
 * Each call makes a new main-thread Handler. delay is in milliseconds.
 */
fun uiExecutor(delay: Long = 0, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(Runnable(block), delay)
}

fun ioExecutor(block: () -> Unit) {
    io.execute(Runnable(block))
}
