/*
 * Prepares platform data once per environment. The first initData call loads the platform
 * configuration, creates the schedule tables and starts a plate for each plugin plate provider. An
 * environment change clears the flag, so the next call repeats the work.
 */
package com.fr.fs;

import com.fr.fs.fun.PlateProvider;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.general.GeneralContext;
import com.fr.schedule.tables.ScheduleTables;
import com.fr.stable.EnvChangedListener;

/**
 * 平台数据的准备, 每个环境做一次
 */
public class FSContext {
    private static boolean dataReady;
    // set once the platform's own entry tree is in use
    private static boolean usingFS;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                FSContext.envChanged();
            }
        });
    }

    private static synchronized void envChanged() {
        dataReady = false;
    }

    public static synchronized void initData() {
        if (dataReady) {
            return;
        }
        // The flag is set before the work, so a failing step is not retried by later calls in the
        // same environment.
        dataReady = true;
        FSConfig.getProviderInstance();
        new ScheduleTables().createTables();
        // 启动插件提供的模块
        for (PlateProvider provider : ExtraPlatformClassManager.getInstance().getPlateProviders()) {
            PlateFactory.startPlate(provider.mark(), provider.classForPlate().getName());
        }
    }

    public static void setUsingFS() {
        usingFS = true;
    }
}
