/*
 * Runs the web plugin helpers against a local plugin store served over HTTP from one temporary
 * folder, with the current env in another. The store holds zips for com.a 0.10, com.b 2.0 and one
 * plugin with no id. Before each test, com.a 0.9 is written into the env as installed, both under
 * plugins and as lib/com.a.jar. The tests read the plugin list and the update list, download a zip
 * into the cache, and install zips from disk against each refusal. They also uninstall a plugin
 * and compare versions.
 */
package com.fr.fs.plugin.op.web.helper;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.plugin.Plugin;
import com.fr.plugin.PluginLoader;
import com.fr.plugin.PluginStore;
import com.fr.plugin.PluginVerifyException;
import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

public class PluginWebHelperTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * env is the platform folder and store is the folder the plugin store serves; both last for
     * the whole class.
     */
    private static File env, store;
    private static HttpServer server;

    /**
     * Builds the plugin.xml text; a null id leaves out the id element, which gives a plugin the
     * readers must drop.
     */
    private static String xml(String id, String version, String jarTime) {
        return "<plugin>" + (id == null ? "" : "<id>" + id + "</id>") + "<version>" + version + "</version><jartime>" + jarTime + "</jartime></plugin>";
    }

    private static File zip(File dir, String id, String xml) throws Exception {
        // An empty prefix puts the plugin folder at the root of the zip.
        return zip(dir, id, xml, "");
    }

    // a plugin zip: <up>plugin-<id>/plugin.xml (when xml is given) and <up>plugin-<id>/<id>.jar
    private static File zip(File dir, String id, String xml, String up) throws Exception {
        File f = new File(dir, id + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            // With no xml the only entry is a.jar, so the zip has no plugin.xml and no id-named
            // jar.
            for (String name : xml == null ? new String[]{"a.jar"} : new String[]{"plugin.xml", id + ".jar"}) {
                out.putNextEntry(new ZipEntry(up + "plugin-" + id + "/" + name));
                // The xml entry holds the given text; a jar entry's bytes are just its own name,
                // which is enough for a file that has to exist.
                out.write((name.endsWith(".xml") ? xml : name).getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    @BeforeClass
    public static void startStore() throws Exception {
        env = tmp.newFolder("env");
        store = tmp.newFolder("store");
        FRContext.setCurrentEnv(new Env(env.getPath()));
        zip(store, "com.a", xml("com.a", "0.10", "2015-01-01"));
        zip(store, "com.b", xml("com.b", "2.0", "2015-01-01"));
        // This zip has no id element, so only two of the three zips count as plugins.
        zip(store, "bad", xml(null, "1.0", "2015-01-01"));
        server = PluginStore.start(store, 0);
    }

    @AfterClass
    public static void stopStore() {
        server.stop(0);
    }

    // com.a 0.9 is installed (the store has 0.10)
    @Before
    public void install() throws Exception {
        File dir = new File(env, "plugins/plugin-com.a");
        dir.mkdirs();
        new File(env, "lib").mkdirs();
        // The installed version is 0.9, so the store's 0.10 is an update. Compared as text, 0.10
        // would sort before 0.9, so versions must be compared part by part as numbers.
        Files.write(new File(dir, "plugin.xml").toPath(), xml("com.a", "0.9", "2015-01-01").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "com.a.jar").toPath(), new byte[1]);
        Files.write(new File(env, "lib/com.a.jar").toPath(), new byte[1]);
        FRContext.setCurrentEnv(new Env(env.getPath()));
    }

    @Test
    public void readPluginsKeepsValidOnes() throws Exception {
        // Three zips in the store, minus the one without an id, gives 2.
        assertEquals(2, PluginsReaderForWeb.readPlugins().length);
        Plugin[] updates = PluginsReaderForWeb.readPluginsForUpdate();
        // Only com.a is installed, so com.b is not an update and the single update is com.a 0.10.
        assertEquals(1, updates.length);
        assertEquals("0.10", updates[0].getVersion());
    }

    @Test
    public void readPluginsErrors() throws Exception {
        String url = System.getProperty("plugin.store");
        int port;
        // Binding port 0 and closing the socket at once yields a port that was just free, so
        // nothing should answer on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try {
            System.setProperty("plugin.store", "http://127.0.0.1:" + port + "/plugin.store");
            // With nothing listening on that port, the read fails with this exact message.
            assertReadFails("FS-Web-Plugin_PluginMarket_Coding");
            // Pointing plugin.store at the plugin.download address gives a response the list
            // reader rejects with a different message.
            System.setProperty("plugin.store", System.getProperty("plugin.download"));
            assertReadFails("FS-Web-Plugin_Read_Plugin_List_Error");
        } finally {
            // The property is restored in finally so that later tests read the real store.
            System.setProperty("plugin.store", url);
        }
    }

    private static void assertReadFails(String message) {
        try {
            PluginsReaderForWeb.readPlugins();
            fail();
        } catch (Exception e) {
            // The message must match exactly, not by substring as in assertInstallFails.
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void downloadPluginFile() throws Exception {
        // A one-element array lets the lambda record the last progress value, which must end at
        // 1.0.
        double[] last = new double[1];
        WebHelper.downloadPluginFile("com.b", p -> last[0] = p);
        assertEquals(1.0, last[0], 0);
        // The download lands in cache/temp.zip under the env, byte for byte equal to the store's
        // zip.
        assertArrayEquals(Files.readAllBytes(new File(store, "com.b.zip").toPath()), Files.readAllBytes(new File(env, "cache/temp.zip").toPath()));
        // The store has no zip for com.none, so the download reports a connection error.
        assertInstallFails(() -> WebHelper.downloadPluginFile("com.none", p -> { }), "Connect_Server_Error");
    }

    @Test
    public void readAndInstall() throws Exception {
        File dir = tmp.newFolder();
        assertEquals("com.b", WebHelper.readPlugin(new File(store, "com.b.zip")).getId());
        File none = zip(dir, "none", null);
        // A zip without plugin.xml reads as null, and installing it is refused as illegal.
        assertNull(WebHelper.readPlugin(none));
        assertInstallFails(() -> WebHelper.installFromDisk(none), "Illegal_Plugin_Zip");
        // com.a is already installed at 0.9, so even the newer 0.10 zip is refused.
        assertInstallFails(() -> WebHelper.installFromDisk(new File(store, "com.a.zip")), "Has_Been_Installed");
        File late = zip(dir, "com.late", xml("com.late", "1.0", "2999-01-01"));
        // A jartime of 2999-01-01 makes the install fail with Jar_Expired.
        assertInstallFails(() -> WebHelper.installFromDisk(late), "Jar_Expired");
        // com.b gets past the earlier checks but fails the license check, and no plugin folder for
        // it may remain.
        assertInstallFails(() -> WebHelper.installFromDisk(new File(store, "com.b.zip")), "PluginLicense_Check_Failed");
        assertFalse(new File(env, "plugins/plugin-com.b").exists());
        // Entries prefixed with ../plugins/ would unpack outside the plugin's own folder; the zip
        // must be refused and nothing written under plugins.
        File evil = zip(dir, "com.evil", xml("com.evil", "1.0", "2015-01-01"), "../plugins/");
        assertInstallFails(() -> WebHelper.installFromDisk(evil), "Illegal_Plugin_Zip");
        assertFalse(new File(env, "plugins/plugin-com.evil").exists());
    }

    /**
     * Lets the install lambdas throw checked exceptions, which Runnable does not allow.
     */
    interface Call {
        void run() throws Exception;
    }

    private static void assertInstallFails(Call call, String message) throws Exception {
        try {
            call.run();
            fail();
        } catch (PluginVerifyException e) {
            // contains rather than equals, because the verify message may carry more text than the
            // key.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void uninstallAndCompare() throws Exception {
        // The store's 0.10 plugin is used to uninstall the installed 0.9, so the installed files
        // are found by id, not by an exact version.
        Plugin a = WebHelper.readPlugin(new File(store, "com.a.zip"));
        // Uninstall returns the names of the lib jars it removed, here only com.a.jar, and deletes
        // both the plugin folder and the lib copy.
        assertArrayEquals(new String[]{"com.a.jar"}, WebHelper.uninstallPlugin(FRContext.getCurrentEnv(), a));
        assertFalse(PluginLoader.getLoader().isInstalled(a));
        assertFalse(new File(env, "plugins/plugin-com.a").exists());
        assertFalse(new File(env, "lib/com.a.jar").exists());
        Plugin b = WebHelper.readPlugin(new File(store, "com.b.zip"));
        // isNewThan is strict, so a plugin is not newer than itself. com.b 2.0 counts as newer
        // than com.a 0.10 even though their ids differ.
        assertFalse(WebHelper.isNewThan(a, a));
        assertTrue(WebHelper.isNewThan(b, a));
        assertFalse(WebHelper.isNewThan(a, b));
    }
}
