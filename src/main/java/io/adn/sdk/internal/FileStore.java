/*
 * File storage contract: copy a source path into a destination file, expose the root directory,
 * and resolve a relative path to a File.
 */
package io.adn.sdk.internal;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.io.FileSystemException;

public interface FileStore {
    public abstract File copyToFile(String sourcePath, File destFile) throws FileNotFoundException, FileSystemException;

    public abstract File getRootDir();

    public abstract File resolveFile(String relativePath);
}
