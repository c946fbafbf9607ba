/*
 * Plug-in description of a theme variant, giving a name, a text, and cover, script and style
 * paths.
 */
package com.fr.fs.fun;

import com.fr.stable.fun.Level;

public interface ThemeVariousProvider extends Level {
    String MARK_STRING = "ThemeVariousProvider";

    int CURRENT_LEVEL = 1;

    String name();

    String text();

    String coverPath();

    String scriptPath();

    String stylePath();
}
