// Stand-in for the core library's plugin collector: checks a plugin's API level.
package com.fr.plugin;

import com.fr.general.FRLogger;
import com.fr.stable.fun.Level;

public class PluginCollector {
    private static final PluginCollector COLLECTOR = new PluginCollector();

    public static PluginCollector getCollector() {
        return COLLECTOR;
    }

    // a plugin built for an API level lower than the current one is an error
    public boolean isError(Level level, int currentLevel, String pluginName) {
        boolean error = level.currentAPILevel() < currentLevel;
        if (error) {
            FRLogger.getLogger().error("Plugin " + pluginName + " API level " + level.currentAPILevel() + " < " + currentLevel);
        }
        return error;
    }
}
