// Stand-in for the core library's cluster hook: forwards a request to another node.
package com.fr.stable.fun;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ClusterServerProcessor {
    boolean dispatchToOtherMachine(HttpServletRequest req, HttpServletResponse res, Map parameters) throws IOException;
}
