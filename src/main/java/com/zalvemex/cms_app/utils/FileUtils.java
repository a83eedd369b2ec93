package com.zalvemex.cms_app.utils;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtils {

    /**
     * Makes the folder (and its parents) when it does not exist yet.
     */
    public static void createDirFile(String dirPath) {
        // Nothing happens when the path already exists, even as a plain file.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
