// Stand-in for the core library's general utilities.
package com.fr.general;

public class GeneralUtils {
    public static Class classForName(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return Class.forName(className, true, loader == null ? GeneralUtils.class.getClassLoader() : loader);
    }
}
