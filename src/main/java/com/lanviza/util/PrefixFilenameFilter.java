/*
 * Accepts directory entries whose names begin with the stored prefix, compared case-sensitively by
 * String.startsWith; the directory argument plays no part.
 */
package com.lanviza.util;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilenameFilter implements FilenameFilter {

    public String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
