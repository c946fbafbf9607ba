/*
 * Plug-in hook that takes an array of files and returns a filtered array.
 */
package com.fr.fs.fun;

import com.fr.stable.fun.Level;

import java.io.File;

public interface FileSenderProcessor extends Level {
    String XML_TAG = "FileSenderProcessor";

    int CURRENT_LEVEL = 1;

    File[] filterFiles(File[] files);
}
