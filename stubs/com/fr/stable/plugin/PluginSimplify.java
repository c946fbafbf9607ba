// Stand-in for the core library's short description of a plugin.
package com.fr.stable.plugin;

public class PluginSimplify {
    public static final PluginSimplify NULL = new PluginSimplify("");

    private final String pluginName;

    public PluginSimplify(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return pluginName;
    }
}
