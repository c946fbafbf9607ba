// Stand-in for the core library's plugin messages to the user.
package com.fr.plugin;

import com.fr.general.FRLogger;

public class PluginMessage {
    public static void remindUpdate(String pluginInfo) {
        FRLogger.getLogger().error("Plugin needs an update: " + pluginInfo);
    }
}
