/*
 * Holds the platform settings as one shared instance that is built on first use and read from
 * fsconfig.xml. readXML maps each known child tag to a field: the database adapter flag, the
 * control type, the authorize flags and the login settings. writeXML emits those same tags and
 * attributes, so any new setting needs matching changes in both methods. An environment change
 * drops the instance, and the next getProviderInstance call builds and reads a fresh one; callers
 * that kept the old reference still see the old settings.
 */
package com.fr.fs;

import com.fr.file.XMLFileManager;
import com.fr.fs.auth.AuthenticateObjectType;
import com.fr.fs.auth.AuthenticateObjectTypeBuilder;
import com.fr.fs.basic.AuthorizeAttr;
import com.fr.fs.basic.DatabaseAdapterAttr;
import com.fr.fs.control.dao.DAOControl;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台配置, 保存在环境目录的fsconfig.xml中
 */
public class FSConfig extends XMLFileManager {
    /**
     * The shared instance; it is null before first use and again after each environment change.
     */
    private static FSConfig config;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                FSConfig.envChanged();
            }
        });
    }

    /**
     * Stays null unless the file has a DatabaseAdapterAttr tag, in which case writeXML omits that
     * tag and callers of the getter must handle null.
     */
    private DatabaseAdapterAttr databaseAdapterAttr;
    // 用户/部门/角色的来源, 类型0为平台数据库
    private DAOControl control = new DAOControl(0);
    private AuthorizeAttr authorizeAttr = new AuthorizeAttr(false, false);
    // 登录设置, saved under <Login>: the authenticate type's key and the attributes below
    public static final String[] LOGIN_ATTRS = {"title", "url", "imageID", "bgImageID", "managerName", "managerPassword",
            "ldapUrl", "ldapBaseDN", "ldapPrincipal", "ldapCredentials"};
    private String authenticateType = "default";
    /**
     * Reading the file fills every LOGIN_ATTRS name, but setLoginAttr accepts any name, and only
     * LOGIN_ATTRS names are written back.
     */
    private final Map<String, String> loginAttrs = new HashMap<String, String>();

    /**
     * Synchronized, so concurrent first calls create and read only one instance; other callers
     * wait on the lock until the file has been read.
     */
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

    public AuthenticateObjectType getAuthenticateObjectType() {
        return AuthenticateObjectTypeBuilder.build(authenticateType);
    }

    public String getAuthenticateType() {
        return authenticateType;
    }

    public void setAuthenticateObjectType(AuthenticateObjectType type) {
        authenticateType = AuthenticateObjectTypeBuilder.getType(type);
    }

    // a login attribute, null when not set
    public String getLoginAttr(String name) {
        return loginAttrs.get(name);
    }

    public void setLoginAttr(String name, String value) {
        loginAttrs.put(name, value);
    }

    public String fileName() {
        return "fsconfig.xml";
    }

    /**
     * Called for each node the reader visits, and unknown tags are ignored. A missing attribute
     * takes the default given here; for example, no type on the DAOControl tag gives
     * DAOControl(0). A non-numeric type makes Integer.parseInt throw NumberFormatException.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && reader.getTagName().equals(DatabaseAdapterAttr.XML_TAG)) {
            databaseAdapterAttr = new DatabaseAdapterAttr(Boolean.parseBoolean(reader.getAttrAsString("adapted", "false")));
        } else if (reader.isChildNode() && reader.getTagName().equals(DAOControl.XML_TAG)) {
            control = new DAOControl(Integer.parseInt(reader.getAttrAsString("type", "0")));
        } else if (reader.isChildNode() && reader.getTagName().equals(AuthorizeAttr.XML_TAG)) {
            authorizeAttr = new AuthorizeAttr(Boolean.parseBoolean(reader.getAttrAsString("editReportAuthority", "false")),
                    Boolean.parseBoolean(reader.getAttrAsString("gradeAuthority", "false")));
        } else if (reader.isChildNode() && reader.getTagName().equals("Login")) {
            // Every LOGIN_ATTRS name is put, with null when its attribute is absent, so a Login
            // tag replaces all earlier login values.
            authenticateType = reader.getAttrAsString("authenticateType", "default");
            for (String name : LOGIN_ATTRS) {
                loginAttrs.put(name, reader.getAttrAsString(name, null));
            }
        }
    }

    /**
     * The loop over LOGIN_ATTRS must stay between startTAG("Login") and the final end(), so that
     * every login value lands on the Login tag.
     */
    public void writeXML(XMLPrintWriter writer) {
        if (databaseAdapterAttr != null) {
            writer.startTAG(DatabaseAdapterAttr.XML_TAG).attr("adapted", String.valueOf(databaseAdapterAttr.isAdapted())).end();
        }
        writer.startTAG(DAOControl.XML_TAG).attr("type", String.valueOf(control.getControlType())).end();
        writer.startTAG(AuthorizeAttr.XML_TAG).attr("editReportAuthority", String.valueOf(authorizeAttr.isEditReportAuthority()))
                .attr("gradeAuthority", String.valueOf(authorizeAttr.isGradeAuthority())).end();
        writer.startTAG("Login").attr("authenticateType", authenticateType);
        for (String name : LOGIN_ATTRS) {
            writer.attr(name, loginAttrs.get(name));
        }
        writer.end();
    }
}
