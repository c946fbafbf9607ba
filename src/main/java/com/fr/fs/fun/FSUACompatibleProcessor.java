/*
 * Plug-in hook, versioned by CURRENT_LEVEL, that turns a detected Browser into a UA-compatible
 * string.
 */
package com.fr.fs.fun;

import com.fr.stable.fun.Level;
import com.fr.web.Browser;

public interface FSUACompatibleProcessor extends Level {
    public static final String XML_TAG = "FSUACompatibleProcessor";

    public int CURRENT_LEVEL = 1;

    public String getUACompatible(Browser browser);

}
