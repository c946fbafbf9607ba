/*
 * Base for output-file action providers that reports the interface's API level.
 */
package com.fr.schedule.plugin;

public abstract class AbstractOutputFileActionProvider implements OutputFileActionProvider {
    @Override
    public int currentAPILevel() {
        return CURRENT_LEVEL;
    }
}
