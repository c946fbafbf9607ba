/*
 * Tests FSTheme against a temporary env folder. One theme folder is seeded on disk, and a plugin
 * theme is declared in platform.xml. The test then checks the theme list, lookup by name, saving
 * an uploaded zip as a new theme, and the style block built from four colours.
 */
package com.fr.fs;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.fs.basic.Theme;
import com.fr.fs.fun.ThemeVariousProvider;
import com.fr.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.*;

import static org.junit.Assert.*;

public class FSThemeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its paths are bare strings, so a lookup that returns "s" must have come from the plugin and
     * not from disk.
     */
    public static class PlugTheme implements ThemeVariousProvider {
        public int currentAPILevel() { return 1; }
        public String name() { return "plug"; }
        public String text() { return "p"; }
        public String coverPath() { return "c"; }
        public String scriptPath() { return "j"; }
        public String stylePath() { return "s"; }
    }

    private void write(String path, String text) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    @Test
    public void listsFindsAndSavesThemes() throws Exception {
        File env = tmp.getRoot();
        // The folder is fs-theme-blue, and the lookup below finds it as "blue", the part after the
        // fs-theme- prefix.
        for (String name : new String[]{"cover.png", "theme.js", "style.css"}) {
            write("resources/fstheme/fs-theme-blue/" + name, name);
        }
        // Registers PlugTheme by class name so that readVariousThemes lists it beside the disk
        // theme.
        write("platform.xml", "<XMLFile><ThemeVariousProvider class=\"" + PlugTheme.class.getName() + "\"/></XMLFile>");
        // Points the current env at the temp root, whose resources folder holds the seeded theme.
        FRContext.setCurrentEnv(new Env(env.getPath()));
        FSTheme fsTheme = FSTheme.getInstance();

        String all = fsTheme.readVariousThemes().toString();
        assertTrue(all, all.contains("\"cover\":\"fstheme/fs-theme-blue/cover.png\"") && all.contains("\"name\":\"plug\""));

        Theme blue = fsTheme.findThemeByName("blue");
        assertEquals("fstheme/fs-theme-blue/theme.js", blue.getJavaScriptPath());
        assertEquals("fstheme/fs-theme-blue/style.css", blue.getStylePath());
        assertEquals("s", fsTheme.findThemeByName("plug").getStylePath());
        // An unknown name is expected to give null, not an exception.
        assertNull(fsTheme.findThemeByName("none"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entries are two top-level files, a directory, a nested file and a path that
            // climbs two levels up.
            for (String name : new String[]{"style.css", "cover.png", "img/", "img/a.png", "../../escape.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        AttachmentCacheManager.putAttachment("s1", new Attachment("red.zip", bytes.toByteArray()));
        // The upload is read from the attachment cache under key s1; the theme name "red" comes
        // from the file name red.zip without its extension.
        JSONObject saved = fsTheme.saveTheme("s1");
        assertEquals("red", saved.get("name"));
        assertEquals("fstheme/fs-theme-red/cover.png", saved.get("cover"));
        assertTrue(new File(env, "resources/fstheme/fs-theme-red/style.css").isFile());
        // Resolved from fs-theme-red, ../../escape.txt would land at resources/escape.txt; the
        // test expects no file there.
        assertFalse(new File(env, "resources/escape.txt").exists());
        // Directory entries are expected to become folders, so img/a.png is extracted inside the
        // theme.
        assertTrue(new File(env, "resources/fstheme/fs-theme-red/img/a.png").isFile());

        // The four colours are arguments in order, and the fourth is expected in the .fui-bsd
        // border rule.
        String style = fsTheme.importStyle("#111", "#222", "#333", "#444");
        assertTrue(style.startsWith("<style name=\"theme\"") && style.contains(".fui-bsd{border-color: #444;}"));
    }
}
