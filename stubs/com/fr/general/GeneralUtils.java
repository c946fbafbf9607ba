// Stand-in for the core library's general utilities.
package com.fr.general;

public class GeneralUtils {
    public static Class classForName(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return Class.forName(className, true, loader == null ? GeneralUtils.class.getClassLoader() : loader);
    }

    // the build number: a setting (-Dfr.build), by default this stand-in's build date
    public static String readBuildNO() {
        return System.getProperty("fr.build", "2016.06.01");
    }
}
