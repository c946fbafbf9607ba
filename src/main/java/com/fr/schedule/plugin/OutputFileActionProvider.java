/*
 * Plugin contract naming an OutputFileAction class, declared under XML_TAG.
 */
package com.fr.schedule.plugin;

import com.fr.schedule.output.OutputFileAction;
import com.fr.stable.fun.Level;

public interface OutputFileActionProvider extends Level {

    String XML_TAG = "OutputFileActionProvider";
    int CURRENT_LEVEL = 1;

    Class<? extends OutputFileAction> classForOutputFileAction();

}
