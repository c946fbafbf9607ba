// Stand-in for the core library's plugin interface that reports its API level.
package com.fr.stable.fun;

public interface Level {
    int currentAPILevel();
}
