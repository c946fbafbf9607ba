package com.fr.fs;

import com.fr.file.XMLFileManager;
import com.fr.fs.basic.DatabaseAdapterAttr;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 平台配置, 保存在环境目录的fsconfig.xml中
 */
public class FSConfig extends XMLFileManager {
    private static FSConfig config;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                FSConfig.envChanged();
            }
        });
    }

    private DatabaseAdapterAttr databaseAdapterAttr;

    public static synchronized FSConfig getProviderInstance() {
        if (config == null) {
            config = new FSConfig();
            config.readXMLFile();
        }
        return config;
    }

    private static synchronized void envChanged() {
        config = null;
    }

    public DatabaseAdapterAttr getDatabaseAdapterAttr() {
        return databaseAdapterAttr;
    }

    public String fileName() {
        return "fsconfig.xml";
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(DatabaseAdapterAttr.XML_TAG)) {
            databaseAdapterAttr = new DatabaseAdapterAttr(Boolean.parseBoolean(reader.getAttrAsString("adapted", "false")));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        if (databaseAdapterAttr != null) {
            writer.startTAG(DatabaseAdapterAttr.XML_TAG).attr("adapted", String.valueOf(databaseAdapterAttr.isAdapted())).end();
        }
    }
}
