// Stand-in for the core library's context: the current Env and the logger.
package com.fr.base;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;

public class FRContext {
    private static Env currentEnv;

    // the env folder is a setting: -Dfr.env, "env" by default
    public static synchronized Env getCurrentEnv() {
        if (currentEnv == null) {
            currentEnv = new Env(System.getProperty("fr.env", "env"));
        }
        return currentEnv;
    }

    public static void setCurrentEnv(Env env) {
        synchronized (FRContext.class) {
            currentEnv = env;
        }
        GeneralContext.fireEnvChanged();
    }

    public static FRLogger getLogger() {
        return FRLogger.getLogger();
    }
}
