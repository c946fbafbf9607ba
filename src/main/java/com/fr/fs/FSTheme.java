/*
 * Lists, resolves and installs portal themes that are kept as folders named with the fs-theme-
 * prefix under resources/fstheme in the current environment, merged with themes supplied by
 * ThemeVariousProvider plugins. readVariousThemes builds the JSON list of themes to choose from.
 * loadThemeByName and findThemeByName both pass a folder listing to mixinTheme, which sets the
 * script and style URLs and lets a plugin theme of the same name replace them. saveTheme unpacks
 * an uploaded zip attachment into a theme folder through unzipFile, and importStyle separately
 * turns four colour values into an inline style block.
 */
package com.fr.fs;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.file.filetree.FileNode;
import com.fr.fs.basic.Theme;
import com.fr.fs.fun.ThemeVariousProvider;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 主题类
 */
public class FSTheme {
    /**
     * Single shared instance, created by getInstance on its first call.
     */
    private static FSTheme FSTHEME = null;

    private static final String THEMEDIR = "fstheme";
    private static final String THEME_PREFIX = "fs-theme-";
    private static final int BUFFER_SIZE = 1024;
    /**
     * Environment-relative folder used for listings and reads; the URLs handed back start at
     * THEMEDIR instead, without the resources segment.
     */
    private static final String THEME_ENV_PATH = StableUtils.pathJoin(new String[]{
            "resources", THEMEDIR});
    private static final String COVER_NAME = "cover.png";
    private static final String JS_NAME = "theme.js";
    private static final String CSS_NAME = "style.css";

    /**
     * 获取实例
     *
     * @return 返回实例
     */
    public static FSTheme getInstance() {
        if (FSTHEME != null) {
            return FSTHEME;
        }
        FSTHEME = new FSTheme();
        return FSTHEME;
    }

    /**
     * 从环境下读取所有的主题
     *
     * @return {name: *, text: *}
     * @throws Exception
     */
    public JSONArray readVariousThemes() throws Exception {
        // 获取theme下的所有的主题文件夹
        JSONArray themeArray = new JSONArray();
        Env curEnv = FRContext.getCurrentEnv();
        FileNode[] allFiles = curEnv.listFile(THEME_ENV_PATH);
        // Only directories whose names start with the prefix count: for a folder fs-theme-blue
        // both name and text become blue, while plain files and other folders are skipped.
        for (FileNode fileNode : allFiles) {
            String name = fileNode.getName();
            if (fileNode.isDirectory() && name.startsWith(THEME_PREFIX)) {
                JSONObject object = new JSONObject();
                String themeName = name.substring(THEME_PREFIX.length());
                object.put("name", themeName);
                object.put("text", themeName);
                object.put("isCustom", true);

                String coverPath = StableUtils.pathJoin(new String[]{fileNode.getEnvPath(), COVER_NAME});
                // The cover URL is added only when the environment can read cover.png in that
                // folder, giving fstheme/fs-theme-blue/cover.png for the example above.
                if (curEnv.readBean(coverPath, null) != null) {
                    object.put("cover", THEMEDIR + "/" + name + "/" + COVER_NAME);
                }

                themeArray.put(object);
            }
        }

        // Plugin themes are appended after folder themes without checking names already listed, so
        // a plugin theme sharing a folder's name appears twice.
        ThemeVariousProvider[] themeVariousProviders = ExtraPlatformClassManager.getInstance().getThemeVariousProviders();
        for (ThemeVariousProvider provider : themeVariousProviders) {
            JSONObject jsonObject = JSONObject.create();
            jsonObject.put("name", provider.name());
            jsonObject.put("text", provider.text());
            jsonObject.put("cover", provider.coverPath());
            jsonObject.put("isCustom", true);
            themeArray.put(jsonObject);
        }

        return themeArray;
    }

    /**
     * 加载选中的主题
     *
     */
    public void loadThemeByName(Theme theme) {
        Env curEnv = FRContext.getCurrentEnv();
        String themeName = theme.getName();
        FileNode[] allFiles;
        // Fills the given theme in place rather than returning one; a failure such as a missing
        // folder is only logged, and the theme's paths stay as they were when the listing fails.
        try {
            String sourcePath = StableUtils.pathJoin(new String[]{THEME_ENV_PATH,
                    THEME_PREFIX + themeName});
            allFiles = curEnv.listFile(sourcePath);
            mixinTheme(allFiles, theme, themeName);
        } catch (Exception e) {
            FRContext.getLogger().error("Cannot find theme: " + themeName);
        }
    }

    /**
     * Returns a theme only when its folder has files or a plugin supplies one with this name,
     * otherwise null; an exception is logged and the method returns whatever theme was built so
     * far.
     */
    public Theme findThemeByName(String themeName) {
        Env curEnv = FRContext.getCurrentEnv();
        Theme theme = null;
        try {
            String sourcePath = StableUtils.pathJoin(new String[]{THEME_ENV_PATH,
                    THEME_PREFIX + themeName});
            FileNode[] allFiles = curEnv.listFile(sourcePath);
            // An empty folder listing leaves theme null here, so only a matching plugin in
            // mixinTheme can still create it.
            if (ArrayUtils.isNotEmpty(allFiles)) {
                theme = new Theme(themeName, true);
            }
            theme = mixinTheme(allFiles, theme, themeName);
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        }
        return theme;
    }

    /**
     * Only top-level files named exactly theme.js or style.css are picked up, and a missing one
     * leaves its path as the empty string; for example, a folder holding just style.css yields
     * jsUrl "" and styleUrl fstheme/fs-theme-<name>/style.css.
     */
    private Theme mixinTheme(FileNode[] allFiles, Theme theme, String themeName) {
        String styleUrl = "";
        String jsUrl = "";
        for (FileNode file : allFiles) {
            String name = file.getName();
            if (file.isDirectory()) {
                continue;
            }

            if (ComparatorUtils.equals(name, JS_NAME)) {
                jsUrl = StableUtils.pathJoin(new String[]{THEMEDIR,
                        THEME_PREFIX + themeName, JS_NAME});
            } else if (ComparatorUtils.equals(name, CSS_NAME)) {
                styleUrl = StableUtils.pathJoin(new String[]{THEMEDIR,
                        THEME_PREFIX + themeName, CSS_NAME});
            }
        }
        // A null theme gets no folder paths here; it can only be created below by a matching
        // plugin.
        if (theme != null) {
            theme.setJavaScriptPath(jsUrl);
            theme.setStylePath(styleUrl);
        }

        ThemeVariousProvider[] themeVariousProviders = ExtraPlatformClassManager.getInstance().getThemeVariousProviders();
        // 插件提供的同名主题覆盖脚本与样式路径
        for (ThemeVariousProvider provider : themeVariousProviders) {
            // Every matching provider overwrites both paths with whatever it returns, so when
            // several providers share one name the last in the array wins.
            if (ComparatorUtils.equals(themeName, provider.name())) {
                if (theme == null) {
                    theme = new Theme(themeName, true);
                }
                theme.setJavaScriptPath(provider.scriptPath());
                theme.setStylePath(provider.stylePath());
            }
        }
        return theme;
    }

    /**
     * 保存zip包中的主题
     *
     * @param sessionID 上传的sessionID
     * @return 主题信息
     */
    public JSONObject saveTheme(String sessionID) {
        JSONObject jo = new JSONObject();

        Attachment attachment = AttachmentCacheManager.getAttachment(sessionID);
        // The theme name is the upload's file name with its last extension removed: blue.zip gives
        // blue, a.b.zip gives a.b, and a name with no dot is kept whole.
        String themeName = attachment.getFilename();
        if (themeName.indexOf('.') != -1) {
            themeName = themeName.substring(0, themeName.lastIndexOf('.'));
        }

        // Unlike the read methods, this writes straight to the file system under the environment's
        // path, so the resources/fstheme folder is created first; mkdir needs that folder's parent
        // to exist already.
        String path = FRContext.getCurrentEnv().getPath();
        String themePath = StableUtils.pathJoin(new String[]{path, THEME_ENV_PATH});
        File f = new File(themePath);
        if (!f.exists()) {
            f.mkdir();
        }
        try {
            InputStream zipInput = new ByteArrayInputStream(attachment.getBytes());

            String themeDirName = THEME_PREFIX + themeName;
            // Files go into fs-theme-<name>; an existing folder of that name is reused, and files
            // with the same entry names are overwritten.
            unzipFile(zipInput, StableUtils.pathJoin(new String[]{themePath, themeDirName}));
            jo.put("name", themeName);
            jo.put("text", themeName);
            jo.put("isCustom", true);

            // The cover URL is added only if cover.png ended up at the top of the unpacked folder.
            File coverFile = new File(StableUtils.pathJoin(new String[]{themePath, themeDirName, COVER_NAME}));
            if (coverFile.exists()) {
                jo.put("cover", THEMEDIR + "/" + themeDirName + "/" + COVER_NAME);
            }
        } catch (Exception e) {
            // When unpacking fails the error is logged and the returned object is empty, because
            // name, text and isCustom are only put after unzipFile returns.
            FRContext.getLogger().error("Cannot save theme: " + themeName, e);
        }

        return jo;
    }

    /**
     * 解析zip文件，然后解压到指定的文件夹
     *
     * @param zipInputStream 文件流
     * @param outFileName    解压路径(文件夹路径)
     * @throws IOException
     */
    private void unzipFile(InputStream zipInputStream, String outFileName)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        File outDirectory = new File(outFileName);
        if (!outDirectory.exists()) {
            outDirectory.mkdir();
        }
        // The trailing separator stops a sibling such as fs-theme-blue2 from passing the prefix
        // test meant for fs-theme-blue.
        String outCanonicalPath = outDirectory.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(zipInputStream);
        ZipEntry entry = zis.getNextEntry();
        while (entry != null) {
            String entryName = entry.getName();
            File entryFile = new File(StableUtils.pathJoin(new String[]{outFileName, entryName}));
            // An entry whose resolved path leaves the output folder, for example ../other/x.js, is
            // logged and skipped instead of written.
            if (entryFile.getCanonicalPath().startsWith(outCanonicalPath)) {
                // Parent folders are created first because a zip need not list directory entries
                // before the files inside them.
                new File(entryFile.getParent()).mkdirs();
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    try (FileOutputStream fos = new FileOutputStream(entryFile)) {
                        int count = 0;
                        // read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry's bytes, reusing the same buffer for every entry.
                        while ((count = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    }
                }
            } else {
                FRContext.getLogger().error("Skip theme entry outside theme folder: " + entryName);
            }

            entry = zis.getNextEntry();
        }
        zis.closeEntry();
        zis.close();
    }

    /**
     * Builds an inline style element that uses fgsb as the .fui-seb background; fbc as a text
     * colour plus a 1px glow; fhc as a text colour plus a 3px glow; and bsc as a background, text
     * and border colour. The values are inserted exactly as given.
     */
    public String importStyle(String fgsb, String fbc, String fhc, String bsc) {

        StringBuilder styleText = new StringBuilder();
        styleText.append(".fui-seb{background-color: ").append(fgsb).append(";}")
                .append(".fui-fbc{color: ").append(fbc).append(";}")
                .append(".fui-fbt{text-shadow: 0 0 1px ").append(fbc).append(";}")
                .append(".fui-fhc{color: ").append(fhc).append(";}")
                .append(".fui-fht{text-shadow: 0 0 3px ").append(fhc).append(";}")
                .append(".fui-bsb{background-color: ").append(bsc).append(";}")
                .append(".fui-bsc{color: ").append(bsc).append(";}")
                .append(".fui-bsd{border-color: ").append(bsc).append(";}");

        return "<style name=\"theme\" type=\"text/css\">" + styleText.toString() + "</style>";
    }
}
