/*
 * Writes a platform_schedule.xml into a temporary env folder and checks which plugin classes
 * ExtraPlatformScheduleClassManager builds from it. An entry whose class cannot be found is
 * skipped. An FTP processor reporting API level 0 is passed over in favour of DefaultFTPTransmit.
 * After the env is switched to an empty folder, getInstance gives no providers and no FTP
 * processor.
 */
package com.fr.schedule.plugin;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.schedule.output.OutputFileAction;
import com.fr.schedule.output.ftp.DefaultFTPTransmit;
import com.fr.schedule.plugin.impl.AbstractScheduleFastUserNameProcessor;
import com.fr.schedule.task.ScheduleTask;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.*;

public class ExtraPlatformScheduleClassManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A bare concrete subclass is enough, because the test only checks the type of the object the
     * manager builds.
     */
    public static class Provider extends AbstractOutputFileActionProvider {
        public Class<? extends OutputFileAction> classForOutputFileAction() {
            return null;
        }
    }

    public static class UserNames extends AbstractScheduleFastUserNameProcessor {
        public ResultOfFormula needFastUserNameExtra(ScheduleTask task, Map formula, String user, CallBack callBack) {
            return null;
        }
    }

    // built for an older API level than the current one
    public static class OldFTP extends DefaultFTPTransmit {
        /**
         * Level 0 makes the second FTPTransmitProcessor entry lose to DefaultFTPTransmit in the
         * manager.
         */
        public int currentAPILevel() {
            return 0;
        }
    }

    @Test
    public void readsPluginClassesOfTheEnv() throws Exception {
        File env = tmp.newFolder();
        // Nested classes are loaded by their binary names, Outer$Inner, so each class attribute is
        // this prefix plus the inner class name.
        String p = getClass().getName() + "$";
        Files.write(new File(env, "platform_schedule.xml").toPath(), ("<PlatformSchedule>"
                + "<OutputFileActionProvider class=\"" + p + "Provider\"/>"
                + "<OutputFileActionProvider class=\"no.such.Provider\"/>"
                + "<ScheduleFastUserNameProcessor class=\"" + p + "UserNames\"/>"
                + "<FTPTransmitProcessor class=\"" + DefaultFTPTransmit.class.getName() + "\"/>"
                + "<FTPTransmitProcessor class=\"" + p + "OldFTP\"/>"
                + "</PlatformSchedule>").getBytes("UTF-8"));
        // The env must be set before getInstance, so the manager reads this folder's file.
        FRContext.setCurrentEnv(new Env(env.getPath()));
        ExtraPlatformScheduleClassManager manager = ExtraPlatformScheduleClassManager.getInstance();
        // Two provider entries give one provider, so the unloadable no.such.Provider is dropped
        // rather than failing the whole read.
        assertEquals(1, manager.getOutputFileActionProviders().length);
        assertTrue(manager.getOutputFileActionProviders()[0] instanceof Provider);
        assertTrue(manager.getScheduleFastUserNameProcessor() instanceof UserNames);
        // The exact class is compared, because OldFTP extends DefaultFTPTransmit and would also
        // pass an instanceof check.
        assertEquals(DefaultFTPTransmit.class, manager.getFtpTransmitProcessor().getClass());

        // This new folder has no platform_schedule.xml at all.
        FRContext.setCurrentEnv(new Env(tmp.newFolder().getPath()));
        manager = ExtraPlatformScheduleClassManager.getInstance();
        assertEquals(0, manager.getOutputFileActionProviders().length);
        assertNull(manager.getFtpTransmitProcessor());
    }
}
