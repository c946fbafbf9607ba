// Stand-in for the core library's cluster node.
package com.fr.file;

public class ClusterService {
    private final String serviceName;

    public ClusterService(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }
}
