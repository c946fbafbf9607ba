// Stand-in for the core library's plugin licence check. No licence can be had here and the check
// stays in force, so it always refuses.
package com.fr.plugin;

import java.io.File;

public class PluginManagerHelper {
    public static boolean checkLic(Plugin plugin, File pluginFolder) {
        return false;
    }
}
