/*
 * Plug-in lookup that resolves a Theme by its name; its tag constant is MARK_STRING.
 */
package com.fr.fs.fun;

import com.fr.fs.basic.Theme;
import com.fr.stable.fun.Level;

public interface ThemeFinder extends Level {
    String MARK_STRING = "ThemeFinder";

    int CURRENT_LEVEL = 1;

    Theme find(String themeName);
}
