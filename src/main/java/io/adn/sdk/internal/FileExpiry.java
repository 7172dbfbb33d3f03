package io.adn.sdk.internal;

import java.io.File;

public abstract class FileExpiry {
    // A file without a known modification time never counts as expired.
    public static final boolean isFileExpired(long maxAge, long now, File file) {
        // File.lastModified returns 0 for a missing file or on error, which the zero check treats
        // as not expired.
        long lastModified = file.lastModified();
        return lastModified > 0 && now - lastModified > maxAge;
    }
}
