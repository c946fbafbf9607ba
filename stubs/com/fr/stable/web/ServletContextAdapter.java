// Stand-in for the core library's listener of the servlet's life.
package com.fr.stable.web;

public abstract class ServletContextAdapter {
    public void onServletStop() {
    }
}
