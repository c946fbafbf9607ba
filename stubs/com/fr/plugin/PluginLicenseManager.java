// Stand-in for the core library's plugin licence check: records paid plugins, never marks one paid.
package com.fr.plugin;

import com.fr.stable.fun.Authorize;
import com.fr.stable.plugin.PluginSimplify;

import java.util.HashMap;
import java.util.Map;

public class PluginLicenseManager {
    private static final PluginLicenseManager INSTANCE = new PluginLicenseManager();
    // plugin name -> sign key of its licence; no licence is ever granted here
    private final Map<String, String> paid = new HashMap<String, String>();

    public static PluginLicenseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPaid(Authorize authorize, PluginSimplify plugin) {
        paid.put(plugin.getPluginName(), authorize.callSignKey());
    }
}
