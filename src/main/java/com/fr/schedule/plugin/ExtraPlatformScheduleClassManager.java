/*
 * Lazily built singleton that reads platform_schedule.xml and creates plugin objects from each
 * child node's class attribute. OutputFileActionProvider tags add to a provider set, and the
 * ScheduleFastUserNameProcessor tag replaces the user-name processor. Any other tag has its class
 * loaded, registered for licensing if it carries Authorize, and instantiated as a Level. Only the
 * FTPTransmitProcessor mark, after an API-level check, keeps that instance. An environment-change
 * listener discards the singleton, so the next getInstance rebuilds it from the file; nothing is
 * written back.
 */
package com.fr.schedule.plugin;

import com.fr.file.XMLFileManager;
import com.fr.fs.plugin.ExtraPlatformScheduleClassManagerProvider;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.plugin.PluginCollector;
import com.fr.plugin.PluginLicenseManager;
import com.fr.plugin.PluginMessage;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.Authorize;
import com.fr.stable.fun.Level;
import com.fr.stable.plugin.PluginSimplify;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.HashSet;

public class ExtraPlatformScheduleClassManager extends XMLFileManager implements ExtraPlatformScheduleClassManagerProvider {

    /**
     * Context class loader of the thread that initialised this class; used only for tags outside
     * the two dedicated ones.
     */
    private static ClassLoader loader = Thread.currentThread().getContextClassLoader();

    private static ExtraPlatformScheduleClassManager classManager;

    static {
        // Registered once, when the class is initialised.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                ExtraPlatformScheduleClassManager.envChanged();
            }
        });
    }

    /**
     * Stays null until the first provider tag is read.
     */
    private HashSet<OutputFileActionProvider> outputFileActionProviders;
    private ScheduleFastUserNameProcessor scheduleFastUserNameProcessor = null;
    private FTPTransmitProcessor ftpTransmitProcessor = null;

    /**
     * Synchronized with envChanged, so concurrent first calls build one instance, and it is read
     * from file before any caller receives it.
     */
    public synchronized static ExtraPlatformScheduleClassManager getInstance() {
        if (classManager == null) {
            classManager = new ExtraPlatformScheduleClassManager();
            classManager.readXMLFile();
        }
        return classManager;
    }

    /**
     * Callers holding the old instance keep using it; only later getInstance calls see the rebuilt
     * one.
     */
    private synchronized static void envChanged() {
        classManager = null;
    }

    public OutputFileActionProvider[] getOutputFileActionProviders(){
        // An empty array instead of null lets callers loop without a check.
        if(outputFileActionProviders == null){
            return new OutputFileActionProvider[0];
        }
        return outputFileActionProviders.toArray(new OutputFileActionProvider[outputFileActionProviders.size()]);
    }

    /**
     * 加载类
     * @param actionString -
     */
    private void addOutputFileAction(String actionString) {
        // An empty name is ignored. A load, instantiation or cast failure is logged at info level
        // and skipped, so one bad entry does not block the rest.
        if (StringUtils.isNotEmpty(actionString)) {
            if (outputFileActionProviders == null) {
                outputFileActionProviders = new HashSet<OutputFileActionProvider>();
            }
            try {
                OutputFileActionProvider provider = (OutputFileActionProvider) GeneralUtils
                        .classForName(actionString).newInstance();
                outputFileActionProviders.add(provider);
            } catch (Exception e) {
                FRLogger.getLogger().info("error to load:" + actionString);
            }
        }
    }

    public ScheduleFastUserNameProcessor getScheduleFastUserNameProcessor() {
        return scheduleFastUserNameProcessor;
    }

    /**
     * On failure the previously set processor is kept.
     */
    public void setScheduleFastUserNameProcessor(String className){
        if (StringUtils.isNotEmpty(className)) {
            try {
                scheduleFastUserNameProcessor = (ScheduleFastUserNameProcessor) GeneralUtils.classForName(className)
                        .newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().info("error to load:" + className);
            }
        }
    }

    public FTPTransmitProcessor getFtpTransmitProcessor() {
        return ftpTransmitProcessor;
    }

    private void setFTPTransmitProcessor(Level level, PluginSimplify plugin){
        // The check throws before the assignment, so a rejected plugin never replaces the current
        // processor.
        validAPILevel(level, FTPTransmitProcessor.CURRENT_LEVEL, plugin.getPluginName());
        this.ftpTransmitProcessor = (FTPTransmitProcessor) level;
    }

    private void validAPILevel(Level level, int currentLevel, String pluginName) {
        if(PluginCollector.getCollector().isError(level, currentLevel, pluginName)) {
            // The message ends with the plugin's declared API level.
            throw new RuntimeException(Inter.getLocText("FR-Plugin_API-Need-Update") + level.currentAPILevel());
        }
    }

    public String fileName() {
        return "platform_schedule.xml";
    }

    /**
     * With no owning plugin, PluginSimplify.NULL is passed on for license registration.
     */
    public void readXML(XMLableReader reader) {
        readXML(reader, PluginSimplify.NULL);
    }

    public void readXML(XMLableReader reader, PluginSimplify plugin) {
        // Only child nodes carry entries; other positions in the file are ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals(OutputFileActionProvider.XML_TAG)) {
                addOutputFileAction(reader.getAttrAsString("class", StringUtils.EMPTY));
            } else if (tagName.equals(ScheduleFastUserNameProcessor.XML_TAG)) {
                setScheduleFastUserNameProcessor(reader.getAttrAsString("class", StringUtils.EMPTY));
            } else {
                String className = reader.getAttrAsString("class", StringUtils.EMPTY);
                if (StringUtils.isEmpty(className)) {
                    // A node without a class name is skipped entirely.
                    return;
                }
                try {
                    Class<?> clazz = loader.loadClass(className);
                    // License registration runs before instantiation, so an annotated class is
                    // registered even if creating it or the cast then fails.
                    Authorize authorize = clazz.getAnnotation(Authorize.class);
                    if (authorize != null) {
                        PluginLicenseManager.getInstance().registerPaid(authorize, plugin);
                    }
                    // Every such class must implement Level; for tags other than the FTP mark, the
                    // instance is created and then dropped.
                    Level level = (Level) clazz.newInstance();
                    if (tagName.equals(FTPTransmitProcessor.MARK_STRING)) {
                        setFTPTransmitProcessor(level, plugin);
                    }
                } catch (Exception e) {
                    // A load, cast, instantiation or API-level failure becomes an update prompt
                    // for that class name and does not stop reading other nodes.
                    PluginMessage.remindUpdate(className);
                }
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
    }
}
