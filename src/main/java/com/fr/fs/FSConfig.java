package com.fr.fs;

import com.fr.file.XMLFileManager;
import com.fr.fs.basic.AuthorizeAttr;
import com.fr.fs.basic.DatabaseAdapterAttr;
import com.fr.fs.control.dao.DAOControl;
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
    // 用户/部门/角色的来源, 类型0为平台数据库
    private DAOControl control = new DAOControl(0);
    private AuthorizeAttr authorizeAttr = new AuthorizeAttr(false, false);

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

    public DAOControl getControl() {
        return control;
    }

    public AuthorizeAttr getAuthorizeAttr() {
        return authorizeAttr;
    }

    public String fileName() {
        return "fsconfig.xml";
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(DatabaseAdapterAttr.XML_TAG)) {
            databaseAdapterAttr = new DatabaseAdapterAttr(Boolean.parseBoolean(reader.getAttrAsString("adapted", "false")));
        } else if (reader.isChildNode() && reader.getTagName().equals(DAOControl.XML_TAG)) {
            control = new DAOControl(Integer.parseInt(reader.getAttrAsString("type", "0")));
        } else if (reader.isChildNode() && reader.getTagName().equals(AuthorizeAttr.XML_TAG)) {
            authorizeAttr = new AuthorizeAttr(Boolean.parseBoolean(reader.getAttrAsString("editReportAuthority", "false")),
                    Boolean.parseBoolean(reader.getAttrAsString("gradeAuthority", "false")));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        if (databaseAdapterAttr != null) {
            writer.startTAG(DatabaseAdapterAttr.XML_TAG).attr("adapted", String.valueOf(databaseAdapterAttr.isAdapted())).end();
        }
        writer.startTAG(DAOControl.XML_TAG).attr("type", String.valueOf(control.getControlType())).end();
        writer.startTAG(AuthorizeAttr.XML_TAG).attr("editReportAuthority", String.valueOf(authorizeAttr.isEditReportAuthority()))
                .attr("gradeAuthority", String.valueOf(authorizeAttr.isGradeAuthority())).end();
    }
}
