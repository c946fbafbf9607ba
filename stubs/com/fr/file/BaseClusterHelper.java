// Stand-in for the core library's cluster helper: this node is in no cluster unless one is used.
package com.fr.file;

import com.fr.cluster.stable.ClusterState;

public class BaseClusterHelper {
    public static ClusterState getClusterState() {
        return ClusterConfigManager.getInstance().isUseCluster() ? ClusterState.LEADER : ClusterState.NONE;
    }
}
