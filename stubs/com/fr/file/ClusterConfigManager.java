// Stand-in for the core library's cluster config: no cluster here.
package com.fr.file;

public class ClusterConfigManager {
    private static final ClusterConfigManager INSTANCE = new ClusterConfigManager();

    public static ClusterConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isUseCluster() {
        return false;
    }

    public String getPublicURL() {
        return "127.0.0.1";
    }
}
