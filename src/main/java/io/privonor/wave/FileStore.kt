package io.privonor.wave

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock

/**
 * Manages file storage operations using a provided [parentDirectory] name under the context's files directory.
 *
 * This class provides file I/O operations with support for writes
 * via temporary files and cleanup utilities.
 *
 * All file operations in this class are guarded by a ReentrantLock
 *
 * @property context Used to resolve the file storage path
 * @property parentDirectory The root directory name under which file operations are performed
 */
class FileStore(private val context: Context, private val parentDirectory: String) {
    private val logTag = LogTag("File", AppConfig.shared.logScope())
    /**
     * The lock is reentrant, so a thread that already holds it can call another locked method
     * without deadlocking. It only orders calls made through this instance.
     */
    private val fileLock = ReentrantLock()

    /**
     * Checks if the given file is a temporary file.
     *
     * @param file The file to check.
     * @return true if the file has a .tmp extension, false otherwise.
     */
    private fun isTempFile(file: File): Boolean {
        return file.name.endsWith(".tmp")
    }

    /**
     * Writes the given input stream to a file in the specified [parentDirectory].
     *
     * This method first writes to a temporary file
     * and then renames it to the final destination.
     *
     * **Thread Safety:** This method is thread-safe and uses [fileLock] to ensure
     * only one write operation happens at a time.
     *
     * @param inputStream The input stream to write to the file.
     * @param fileName The name of the file to create.
     * @param subfolder The subfolder within the root directory where the file should be saved.
     * @return [Result] containing the absolute path of the saved file on success,
     *         or an exception on failure.
     */
    fun saveStream(inputStream: InputStream, fileName: String, subfolder: String): Result<String> {
        // Elapsed time is measured from before lock() and includes time spent waiting for other
        // file operations.
        val tracer = TracerProvider.current()
        val startTime = System.currentTimeMillis()
        tracer?.debug("Writing to file was started")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime))
            ?.send()

        // Lock
        fileLock.lock()

        // writeFile is only called here, with fileLock held, so two saves never write the same
        // temp file at once. The unlock sits in finally so an exception does not leave the lock
        // held.
        val result = try {
            writeFile(inputStream, fileName, subfolder)
        } finally {
            // Unlock
            fileLock.unlock()
        }
        tracer?.debug("Writing to file was finished")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime, "TimeElapsedMS" to System.currentTimeMillis() - startTime))
            ?.send()
        return result
    }

    /**
     * Constructs a directory path for the given [subDirectory] within the handler's root directory.
     *
     * @param subDirectory The subdirectory within the root directory.
     * @return The absolute path of the directory.
     */
    private fun resolvePath(subDirectory: String): String {
        // The directory is derived from the app's internal files directory, for example
        // <filesDir>/<parentDirectory>/<subDirectory>. The subDirectory string is inserted as
        // given.
        return "${context.filesDir.absolutePath}/${parentDirectory}/${subDirectory}"
    }

    /**
     * Opens a buffered output stream for the given file.
     *
     * @param file The file to write to.
     * @return A buffered output stream for the file.
     */
    fun openOutputStream(file: File): BufferedOutputStream {
        // The caller owns the returned stream and must close it. FileOutputStream truncates an
        // existing file.
        return FileOutputStream(file).buffered()
    }

    /**
     * Creates a File object for the given parent directory and file name.
     *
     * @param parent The parent directory.
     * @param child The name of the file.
     * @return A File object representing the file.
     */
    fun childFile(parent: File, child: String): File {
        return File(parent, child)
    }

    /**
     * Creates a File object for the given parent directory path and file name.
     *
     * @param parent The parent directory path.
     * @param child The name of the file.
     * @return A File object representing the file.
     */
    fun childFile(parent: String, child: String): File {
        return File(parent, child)
    }

    /**
     * Creates a File object for the given path.
     *
     * @param path The file path.
     * @return A File object representing the file at the given path.
     */
    fun fileAt(path: String): File {
        return File(path)
    }

    /**
     * Writes the given input stream to a file in the specified [subFolder].
     *
     * @param inputStream The input stream to write to the file.
     * @param fileName The name of the file to create.
     * @param subFolder The subfolder within the root directory where the file should be saved.
     * @return A result containing the absolute path of the saved file on success,
     * or an exception on failure.
     */
    private fun writeFile(inputStream: InputStream, fileName: String, subFolder: String): Result<String> {
        // Declared outside the try so the catch block can see whether the temp file was already
        // assigned and delete it.
        var tempFile: File? = null
        // The temp file sits beside the final file so the rename stays in one directory. For
        // fileName "ad.json" the data is first written to "ad.json.tmp", which cleanupTempFiles
        // later treats as an orphan if it is left behind.
        return try {
            val filePath = resolvePath(subFolder)

            val parentDir = fileAt(filePath)
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                // This returns before the try's catch, so no cleanup runs; nothing has been
                // created at this point anyway.
                return Result.failure(Exception("Failed to create file directory"))
            }
            val finalFile = childFile(parentDir, fileName)

            // 1. Define the temporary file destination
            tempFile = childFile(parentDir, "$fileName.tmp")

            // 2. Use a nested .use block to handle the Input and Output streams safely
            // Buffer the input unless it is already buffered
            val bufferedInput = if (inputStream is BufferedInputStream) {
                inputStream
            } else {
                inputStream.buffered()
            }
            // Both streams are closed by use, so the caller's inputStream is always closed once
            // this returns, whether the copy succeeds or fails.
            bufferedInput.use { input ->
                openOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            // 3. Move Temp to Final
            if (tempFile.renameTo(finalFile)) {
                Result.success(finalFile.absolutePath)
            } else {
                tempFile.delete()
                Result.failure(Exception("Failed to rename temp file to final destination"))
            }
        } catch (e: Exception) {
            // Any exception after the paths are set removes the temp file; a file already at the
            // final path, kept from an earlier successful save, stays. Errors during this cleanup
            // are swallowed so the original exception is the one returned.
            try {
                if (tempFile != null && tempFile.exists()) tempFile.delete()
            } catch (_: Exception) {}

            Result.failure(e)
        }
    }

    /**
     * Cleans up orphaned temporary files. This method is thread-safe and uses
     * [fileLock] to prevent race conditions.
     *
     * @param subDirectory The subfolder within the root directory to clean up.
     */
    fun cleanupTempFiles(subDirectory: String) {
        val tracer = TracerProvider.current()
        val startTime = System.currentTimeMillis()
        tracer?.debug("Cleaning up temp files was started")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime))
            ?.send()

        // Lock
        fileLock.lock()

        try {
            val dir = fileAt(resolvePath(subDirectory))
            // Returning here still unlocks through finally, but the "finished" trace below is not
            // sent for a missing directory.
            if (!dir.exists()) return

            // Only direct children ending in ".tmp" are matched, without recursing into
            // subfolders. A file saved with a fileName that itself ends in ".tmp" is deleted here
            // too. listFiles can return null, and then nothing is removed.
            dir.listFiles(FileFilter { isTempFile(it) })?.forEach {
                // Each file has its own try so one exception does not stop the remaining
                // deletions.
                try {
                    it.delete()
                    TracerProvider.current()?.info("Deleted orphan temp file")
                        ?.tags(logTag)
                        ?.attributes(mapOf("Path" to it.absolutePath))
                        ?.send()
                } catch (e: Exception) {
                    TracerProvider.current()?.warn("Failed to delete temp file")
                        ?.tags(logTag)
                        ?.attributes(mapOf("Path" to it.absolutePath))
                        ?.send()
                }
            }
        } finally {
            fileLock.unlock()
        }

        tracer?.debug("Cleaning up temp files was finished")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime, "TimeElapsedMS" to System.currentTimeMillis() - startTime))
            ?.send()
    }

    /**
     * Retrieves the absolute path to a file in the specified subfolder.
     *
     * @param fileName The name of the file to locate.
     * @param subDirectory The subfolder within the root directory to search.
     * @return The absolute file path if the file exists, or null if it doesn't.
     */
    fun getFilePath(fileName: String, subDirectory: String): String? {
        val tracer = TracerProvider.current()
        val startTime = System.currentTimeMillis()
        tracer?.debug("Getting file path was started")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime))
            ?.send()

        var result: String? = null
        fileLock.lock()
        try {
            val filePath = resolvePath(subDirectory)
            val targetFile = childFile(filePath, fileName)

            // Returns null both when the file is absent and when any exception occurs, so callers
            // cannot tell the two apart.
            if (targetFile.exists()) {
                result = targetFile.absolutePath
            }
        } catch (_: Exception) {
            // Does nothing
        } finally {
            fileLock.unlock()
        }
        tracer?.debug("Getting file path was finished")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime, "TimeElapsedMS" to System.currentTimeMillis() - startTime))
            ?.send()
        return result
    }

    /**
     * Reads the content of a file at the specified path. This method is thread-safe
     * and uses [fileLock] to prevent race conditions.
     *
     * @param path The absolute path to the file to read.
     * @return [Result] containing the file content as a String on success,
     *         or an exception on failure.
     */
    fun readFile(path: String): Result<String> {
        val tracer = TracerProvider.current()
        val startTime = System.currentTimeMillis()
        tracer?.debug("Reading file was started")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime))
            ?.send()

        fileLock.lock()
        // Holding the same lock as saveStream means a read never overlaps a write or rename done
        // through this instance.
        val result = try {
            val targetFile = fileAt(path)
            // A missing file gives a failure result and is not thrown. readText decodes the
            // contents as UTF-8.
            if (!targetFile.exists()) {
                Result.failure(Exception("File does not exist"))
            } else {
                Result.success(targetFile.readText())
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            fileLock.unlock()
        }
        tracer?.debug("Reading file was finished")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime, "TimeElapsedMS" to System.currentTimeMillis() - startTime))
            ?.send()
        return result
    }

    /**
     * Removes a file at the specified path. This method is thread-safe and uses
     * [fileLock] to prevent race conditions.
     *
     * @param path The absolute path to the file to remove.
     */
    fun removeFile(path: String) {
        val tracer = TracerProvider.current()
        val startTime = System.currentTimeMillis()
        tracer?.debug("Removing file was started")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime))
            ?.send()

        fileLock.lock()
        try {
            val targetFile = fileAt(path)
            // A missing file is ignored, and exceptions are swallowed, so removeFile never reports
            // whether anything was deleted.
            if (targetFile.exists()) {
                targetFile.delete()
            }
        } catch (_: Exception) {
            // Does nothing
        } finally {
            fileLock.unlock()
        }
        tracer?.debug("Removing file was finished")
            ?.scope(AppConfig.shared.logScope())
            ?.tags(logTag)
            ?.attributes(mapOf("StartTime" to startTime, "TimeElapsedMS" to System.currentTimeMillis() - startTime))
            ?.send()
    }
}
