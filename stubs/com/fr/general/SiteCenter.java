// Stand-in for the core library's site center: each URL is a setting named by its kind
// (-Dplugin.store=URL, ...), by default the plugin store stand-in on 127.0.0.1:8076.
package com.fr.general;

public class SiteCenter {
    private static final SiteCenter INSTANCE = new SiteCenter();

    public static SiteCenter getInstance() {
        return INSTANCE;
    }

    public String acquireUrlByKind(String kind) {
        return System.getProperty(kind, "http://127.0.0.1:8076/" + kind);
    }
}
