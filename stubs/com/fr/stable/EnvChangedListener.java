// Stand-in for the core library's listener of a change of the current Env.
package com.fr.stable;

public interface EnvChangedListener {
    void envChanged();
}
