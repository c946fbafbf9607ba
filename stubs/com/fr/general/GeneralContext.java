// Stand-in for the core library's context: listeners told when the current Env changes.
package com.fr.general;

import com.fr.stable.EnvChangedListener;

import java.util.ArrayList;
import java.util.List;

public class GeneralContext {
    private static final List<EnvChangedListener> LISTENERS = new ArrayList<EnvChangedListener>();

    public static synchronized void addEnvChangedListener(EnvChangedListener listener) {
        LISTENERS.add(listener);
    }

    public static synchronized void fireEnvChanged() {
        for (EnvChangedListener listener : LISTENERS) {
            listener.envChanged();
        }
    }
}
