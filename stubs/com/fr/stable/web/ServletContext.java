// Stand-in for the core library's servlet context: listeners told when the servlet stops.
package com.fr.stable.web;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServletContext {
    private static final List<ServletContextAdapter> LISTENERS = new CopyOnWriteArrayList<ServletContextAdapter>();

    public static void addServletContextListener(ServletContextAdapter listener) {
        LISTENERS.add(listener);
    }

    // called by the host when the servlet is destroyed
    public static void fireServletStop() {
        for (ServletContextAdapter listener : LISTENERS) {
            listener.onServletStop();
        }
    }
}
