// Stand-in for the core library's cluster manager: this node is its own main service.
package com.fr.web.cluster;

import com.fr.file.ClusterService;

public class ClusterManager {
    private static final ClusterManager INSTANCE = new ClusterManager();

    public static ClusterManager getInstance() {
        return INSTANCE;
    }

    public ClusterService getMainService() {
        return new ClusterService("local");
    }
}
