// Stand-in for the core library's plugin loader: the plugins installed in the current env
// (plugins/plugin-<id>/plugin.xml), read again after an env change.
package com.fr.plugin;

import com.fr.base.FRContext;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PluginLoader {
    private static final PluginLoader LOADER = new PluginLoader();
    private List<Plugin> plugins;

    static {
        GeneralContext.addEnvChangedListener(() -> LOADER.plugins = null);
    }

    public static PluginLoader getLoader() {
        return LOADER;
    }

    private synchronized List<Plugin> plugins() {
        if (plugins == null) {
            plugins = new ArrayList<Plugin>();
            File[] dirs = FRContext.getCurrentEnv().file("plugins").listFiles();
            for (File dir : dirs == null ? new File[0] : dirs) {
                File xml = new File(dir, "plugin.xml");
                if (!xml.isFile()) {
                    continue;
                }
                Plugin p = new Plugin();
                try (InputStream in = p.readEncryptXml(new FileInputStream(xml))) {
                    XMLTools.readInputStreamXML(p, in);
                } catch (Exception e) {
                    FRLogger.getLogger().error(xml + ": " + e.getMessage());
                }
                if (p.isValidate()) {
                    plugins.add(p);
                }
            }
        }
        return plugins;
    }

    // the installed plugins' ids and versions, a JSON array
    public String pluginsToString() {
        JSONArray a = new JSONArray();
        for (Plugin p : plugins()) {
            a.put(new JSONObject().put("id", p.getId()).put("version", p.getVersion()));
        }
        return a.toString();
    }

    public boolean isInstalled(Plugin plugin) {
        for (Plugin p : plugins()) {
            if (p.getId().equals(plugin.getId())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void deletePlugin(Plugin plugin) {
        plugins().removeIf(p -> p.getId().equals(plugin.getId()));
    }
}
