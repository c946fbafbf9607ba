/*
 * Plug-in point that pairs an FSPlate subclass with a mark string.
 */
package com.fr.fs.fun;

import com.fr.fs.FSPlate;
import com.fr.stable.fun.Level;

public interface PlateProvider extends Level {
    String XML_TAG = "PlateProvider";

    int CURRENT_LEVEL = 1;

    Class<? extends FSPlate> classForPlate();

    String mark();
}
