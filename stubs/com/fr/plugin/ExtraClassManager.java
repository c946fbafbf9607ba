// Stand-in for the core library's manager of plugin classes; no plugins give any here.
package com.fr.plugin;

import com.fr.data.core.db.tableObject.TableObject;
import com.fr.stable.fun.ClusterServerProcessor;
import com.fr.stable.fun.FunctionProcessor;
import com.fr.stable.fun.TemplateControlFilterProcessor;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.util.ArrayList;
import java.util.Collection;

public class ExtraClassManager implements ExtraClassManagerProvider {
    private static final ExtraClassManager INSTANCE = new ExtraClassManager();

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    // table objects added by plugins
    public Collection<TableObject> getTableObjects() {
        return new ArrayList<TableObject>();
    }

    public ClusterServerProcessor getClusterServerProcessor() {
        return null;
    }

    public TemplateControlFilterProcessor getControlFilterProcessor() {
        return null;
    }

    public FunctionProcessor getFunctionProcessor() {
        return null;
    }
}
