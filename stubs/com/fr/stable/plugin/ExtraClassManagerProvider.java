// Stand-in for the core library's view of the plugin classes.
package com.fr.stable.plugin;

import com.fr.stable.fun.TemplateControlFilterProcessor;

public interface ExtraClassManagerProvider {
    TemplateControlFilterProcessor getControlFilterProcessor();
}
