/*
 * Keeps one lazily built instance holding the platform classes that plugins declare in
 * platform.xml. getInstance builds it and reads the file, and readXML turns each child node naming
 * a class into an instance by reflection. Each instance is filed as a theme provider, a plate
 * provider or the single login processor. An environment change clears the cached instance, so the
 * next getInstance builds and reads a fresh one. Both static methods synchronize on the class, so
 * a reset cannot interleave with a build.
 */
package com.fr.fs.plugin;

import com.fr.file.XMLFileManager;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.fun.PlateProvider;
import com.fr.fs.fun.ThemeVariousProvider;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取环境目录下platform.xml中插件提供的平台类(主题, 模块)
 */
public class ExtraPlatformClassManager extends XMLFileManager {
    /**
     * Null until the first getInstance, and again after each envChanged.
     */
    private static ExtraPlatformClassManager classManager;

    static {
        // 切换环境后重新读取
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                ExtraPlatformClassManager.envChanged();
            }
        });
    }

    private List<ThemeVariousProvider> themeVariousProviders = new ArrayList<ThemeVariousProvider>();
    private List<PlateProvider> plateProviders = new ArrayList<PlateProvider>();
    private LoginUIProcessor loginUIProcessor;

    public static synchronized ExtraPlatformClassManager getInstance() {
        if (classManager == null) {
            classManager = new ExtraPlatformClassManager();
            classManager.readXMLFile();
        }
        return classManager;
    }

    private static synchronized void envChanged() {
        // Only the reference is dropped, not the lists. A caller still holding the old instance
        // keeps its old providers, while new getInstance calls see the file as it is in the new
        // environment.
        classManager = null;
    }

    public ThemeVariousProvider[] getThemeVariousProviders() {
        // toArray builds a new array on each call, so a caller changing it leaves the list alone.
        return themeVariousProviders.toArray(new ThemeVariousProvider[0]);
    }

    public PlateProvider[] getPlateProviders() {
        return plateProviders.toArray(new PlateProvider[0]);
    }

    // the login page's plugin, null when none is registered
    public LoginUIProcessor getLoginUIProcessor() {
        return loginUIProcessor;
    }

    public String fileName() {
        return "platform.xml";
    }

    // 子节点<ThemeVariousProvider class="..."/>, <PlateProvider class="..."/>, <LoginUIProcessor class="..."/>; 加载失败的类跳过
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled; the root node itself adds nothing.
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        // A node without a class attribute reads as empty and is skipped below.
        String className = reader.getAttrAsString("class", StringUtils.EMPTY);
        if (StringUtils.isEmpty(className)) {
            return;
        }
        try {
            if (tagName.equals(ThemeVariousProvider.MARK_STRING)) {
                // Listing the same class twice adds two instances, because the lists do not check
                // for duplicates.
                themeVariousProviders.add((ThemeVariousProvider) GeneralUtils.classForName(className).newInstance());
            } else if (tagName.equals(PlateProvider.XML_TAG)) {
                plateProviders.add((PlateProvider) GeneralUtils.classForName(className).newInstance());
            } else if (tagName.equals(LoginUIProcessor.XML_TAG)) {
                // A single field, so a later LoginUIProcessor node replaces an earlier one and
                // only the last successful load stays.
                loginUIProcessor = (LoginUIProcessor) GeneralUtils.classForName(className).newInstance();
            }
        } catch (Exception e) {
            // Any failure, such as an unknown class, a class without a usable no-arg constructor
            // or one of the wrong type (ClassCastException), is logged and that node is skipped.
            FRLogger.getLogger().info("error to load:" + className);
        }
    }

    // 只读配置, 不写出
    public void writeXML(XMLPrintWriter writer) {
    }
}
