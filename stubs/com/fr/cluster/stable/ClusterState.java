// Stand-in for the core library's state of this node in a cluster.
package com.fr.cluster.stable;

public enum ClusterState {
    NONE, LEADER, MEMBER
}
