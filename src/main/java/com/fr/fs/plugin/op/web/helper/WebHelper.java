/*
 * Downloads, unpacks, validates, installs and uninstalls plugins on the server. A download first
 * asks the download service for the file URL, then streams that URL into cache/temp.zip, reporting
 * progress. readPlugin wipes tmp, unzips an archive there and reads plugin.xml from the first
 * subdirectory that holds one. installPluginFromUnzippedDir relies on that unzipped tree still
 * being present, so readPlugin must run first. tmp and temp.zip are fixed paths shared by every
 * call, so calls that overlap in time work on the same files.
 */
package com.fr.fs.plugin.op.web.helper;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.IOUtils;
import com.fr.general.Inter;
import com.fr.general.SiteCenter;
import com.fr.general.http.HttpClient;
import com.fr.plugin.Plugin;
import com.fr.plugin.PluginLoader;
import com.fr.plugin.PluginManagerHelper;
import com.fr.plugin.PluginVerifyException;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 	Web版对于插件的操作类。
 */
public class WebHelper {

	/**
	 * Resolved once, when the class loads, from the current environment's path.
	 */
	private final static String TEMP_PATH = StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(),
			"/tmp"});
	public static final String DOWNLOAD_PATH = StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(),
			"/cache"});
	public static final String TEMP_FILE = "temp.zip";

	//下载路径:
	private static String getDownloadPath(String pluginId) throws Exception {
		// The response body itself is the download URL, double-decoded like the catalogue
		// responses.
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("id", pluginId);
		HttpClient httpClient = new HttpClient(SiteCenter.getInstance().acquireUrlByKind("plugin.download"), paraMap);

		String str = httpClient.getResponseText();
		String charset = "UTF-8";
		return URLDecoder.decode(URLDecoder.decode(str, charset), charset);
	}

	/**
	 * 	从云端下载zip。
	 */
	public static void downloadPluginFile(String pluginId, Procedure<Double> progressListener) throws Exception {
		// Two requests are made: one for the URL, and one for the file at that URL.
		HttpClient httpClient = new HttpClient(getDownloadPath(pluginId));
		// Any status but 200 raises PluginVerifyException, and no file is written.
		if (httpClient.getResponseCode() == HttpURLConnection.HTTP_OK) {

			int contentLength = httpClient.getContentLength();
			InputStream in = httpClient.getResponseStream();

			String file = StableUtils.pathJoin(new String[]{DOWNLOAD_PATH, TEMP_FILE});
			StableUtils.makesureFileExist(new File(file));

			// FileOutputStream truncates an existing temp.zip, so each download replaces the
			// previous one.
			FileOutputStream out = new FileOutputStream(file);

			try {
				byte[] buf = new byte[1024];
				int count, fileCount = 0;
				while ((count = in.read(buf)) > 0) {
					out.write(buf, 0, count);
					fileCount += count;
					// The cast keeps integer division from giving 0: with a length of 4096, the
					// first 1024-byte chunk reports 0.25.
					progressListener.procedure((double)fileCount / contentLength);
				}
				out.flush();
			} finally {
				in.close();
				out.close();
			}

		}else {
			throw new PluginVerifyException(Inter.getLocText("FS-Web-Plugin_Connect_Server_Error"));
		}

	}



	/**
	 * 	获取临时下载目录中的压缩文件对象
	 * 	@return 压缩文件
	 */
	public static File getDownloadTempFile() {
		// Same path that downloadPluginFile writes to; whether the file exists is not checked.
		String file = StableUtils.pathJoin(new String[]{DOWNLOAD_PATH, TEMP_FILE});
		return new File(file);
	}





	/**
	 * 	从插件压缩包文件生成插件实体。
	 * 	@param zipFile，插件压缩包文件	--- 本地的插件路径。
	 * 	@return 从压缩文件中得出的插件实体。
	 */
	public static Plugin readPlugin(File zipFile) throws Exception {
		// Clears the earlier extraction, so a leftover folder from another archive cannot be
		// picked up below.
		StableUtils.deleteFile(new File(TEMP_PATH));
		IOUtils.unzip(zipFile, TEMP_PATH);
		File tmpPluginDirectory = getTempPluginFileDirectory();
		// Null when no top-level folder holds plugin.xml, for example an archive with plugin.xml
		// at its root, since foundConfigFile rejects plain files.
		if (tmpPluginDirectory == null) {
			return null;
		}
		File[] tmpFiles;
		Plugin plugin = null;
		if (tmpPluginDirectory.isDirectory() && (tmpFiles = tmpPluginDirectory.listFiles()) != null && ArrayUtils.isNotEmpty(tmpFiles)) {
			for (File file : tmpFiles) {
				String name = file.getName();
				if (name.equals("plugin.xml")) {
					plugin = new Plugin();
					InputStream in = plugin.readEncryptXml(new FileInputStream(file));
					XMLTools.readInputStreamXML(plugin, in);
					in.close();
					// An invalid plugin.xml also gives null, so callers cannot tell it apart from
					// a missing one.
					if (!plugin.isValidate()) {
						return null;
					}
					break;
				}
			}
		}
		return plugin;
	}


	/**
	 * 	临时安装插件目录，获取壳文件夹。例如plugin-xxxx这个文件。
	 * 	@return 壳文件夹。
	 */
	public static File getTempPluginFileDirectory() {
		File file = new File(TEMP_PATH);
		if (file.isDirectory() && !file.getName().startsWith(".")) {
			File[] files = file.listFiles();
			if (ArrayUtils.isNotEmpty(files)) {
				// listFiles gives no fixed order, so when several folders hold plugin.xml,
				// whichever is listed first is used.
				for (File f : files) {
					if (foundConfigFile(f)) {
						return f;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Looks only at direct children of the folder, not deeper.
	 */
	private static boolean foundConfigFile(File pluginFile) {
		if (!pluginFile.isDirectory()) {
			return false;
		}
		File[] files = pluginFile.listFiles();
		if (ArrayUtils.isNotEmpty(files)) {
			for (File file : files) {
				if ("plugin.xml".equals(file.getName())) {
					return true;
				}
			}
		}
		return false;
	}



	/**
	 * 	local安装插件。
	 * 	@param zipFile，本地的zip文件。
	 */
	public static void installFromDisk(File zipFile) throws Exception{
		// A null result from readPlugin is rejected by validPlugin with PluginVerifyException.
		Plugin plugin = readPlugin(zipFile);
		installPluginFromUnzippedDir(FRContext.getCurrentEnv(), plugin);
	}


	/**
	 * 	插件文件已经解压完了的安装方法。
	 */
	public static void installPluginFromUnzippedDir(Env env, Plugin plugin) throws Exception{
		//检查这个插件能否安装。
		validPlugin(plugin);

		//validate的为true才会去执行install操作。进行文件拷贝操作。
		if(plugin.isValidate()) {
			// Finds the same folder readPlugin used, because tmp has not changed since.
			File tmpPluginFileDirectory = getTempPluginFileDirectory();
			// 把文件拷贝到/plugins目录和/lib目录下。
			env.copyFilesToPluginAndLibFolder(tmpPluginFileDirectory, plugin);
			env.movePluginEmbFile(tmpPluginFileDirectory, plugin);
		}

		// Reached only when validation passes; if it throws, tmp stays until the next readPlugin
		// wipes it.
		StableUtils.deleteFile(new File(TEMP_PATH));
	}

	/**
	 * 	校验一个插件的文件夹，如果无法安装抛出异常。
	 *  @param plugin 插件对象
	 */
	private static void validPlugin(Plugin plugin) throws Exception{
		// 传过来的zip有安装错误，比如有可能这里不是zip，而是任何乱文件。
		if(plugin == null) {
			// Null comes from readPlugin when the archive has no plugin folder or its plugin.xml
			// is invalid.
			throw new PluginVerifyException(Inter.getLocText("FS-Web-Plugin_Illegal_Plugin_Zip_Cannot_Be_Install"));
		}

		//检查这个plugin是否已经安装。
		if (PluginLoader.getLoader().isInstalled(plugin)) {
			throw new PluginVerifyException(Inter.getLocText("FS-Web-Plugin_Has_Been_Installed"));
		}

		//jar时间校验。
		if(plugin.isJarExpired()) {
			// The message joins localized keys with separators and appends the jar time the plugin
			// requires.
			String msg2Alert = Inter.getLocText(new String[]{"FS-Web-Plugin_Jar_Expired", ",", "FS-Web-Plugin_Install_Failed", ",", "FS-Web-Plugin_Please_Update_Jar", ":", plugin.getRequiredJarTime()});
			FRLogger.getLogger().error(msg2Alert);
			throw new PluginVerifyException(msg2Alert);
		}

		//校验license。
		File tmpPluginFileDirectory = getTempPluginFileDirectory();
		File existedPluginFile = new File(StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(), "plugins", "plugin-" + plugin.getId()}));
		// The license passes if either the new unzipped folder or an existing plugins/plugin-<id>
		// folder passes checkLic.
		if(!((PluginManagerHelper.checkLic(plugin, tmpPluginFileDirectory)||PluginManagerHelper.checkLic(plugin, existedPluginFile)))) {
			String msg2Alert = Inter.getLocText("FS-Web-PluginLicense_Check_Failed");
			FRLogger.getLogger().error(msg2Alert);
			throw new PluginVerifyException(msg2Alert);
		}
	}






	/**
	 * 	卸载一个插件。
	 *  @param env 环境
	 * 	@param p 插件
	 * 	@return 所有将要被移除的jar的名字拼起来。
	 */
	public static String[] uninstallPlugin(Env env, Plugin p) throws Exception{
		// Null arguments return an empty array without touching the loader.
		if(p == null || env == null){
			return ArrayUtils.EMPTY_STRING_ARRAY;
		}
		// The loader entry is removed before the files; the returned names come from the
		// environment.
		PluginLoader.getLoader().deletePlugin(p);

		return env.deleteFileFromPluginAndLibFolder(p);
	}



	/**
	 * 	判断传入的插件是不是更新的插件。
	 * 	@param pluginInstalling    要安装的插件实体
	 * 	@param pluginInstalled     已安装的插件实体
	 * 	@return 要安装的插件是否比已安装的插件新。
	 */
	public static boolean isNewThan(Plugin pluginInstalling, Plugin pluginInstalled){
		// True only for a positive comparison, so equal versions give false.
		return ComparatorUtils.compare(pluginInstalling.getVersion(),
				pluginInstalled.getVersion()) > 0;
	}

}
