/*
 * Fetches the plugin store's catalogue and the list of plugin updates, each by one HTTP request to
 * a URL looked up by kind. The response text is URL-decoded twice as UTF-8 and parsed as a JSON
 * array, and each element whose parsed Plugin reports itself valid is kept. Results live in two
 * static sets that a call clears and refills, and the two methods synchronize on the same class
 * lock.
 */
package com.fr.fs.plugin.op.web.helper;

import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.general.SiteCenter;
import com.fr.general.http.HttpClient;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.plugin.Plugin;
import com.fr.plugin.PluginLoader;
import com.fr.stable.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PluginsReaderForWeb {

	/**
	 * Holds the last catalogue read; each call returns a new array built from it.
	 */
	private static Set<Plugin> plugins = new HashSet<Plugin>();
	private static Set<Plugin> pluginsToUpdate = new HashSet<Plugin>();


	/**
	 * 	从云端获取所有插件信息的json。
	 */
	public static synchronized Plugin[] readPlugins() throws Exception {
		String str = null;
		try {
			HttpClient httpClient = new HttpClient(SiteCenter.getInstance().acquireUrlByKind("plugin.store"));
			str = httpClient.getResponseText();
			String charset = "UTF-8";
			// The body is percent-encoded twice, so it is decoded twice: "%2541" becomes "%41",
			// then "A".
			str = URLDecoder.decode(URLDecoder.decode(str, charset), charset);
		} catch (Exception ex) {
			// Any failure in the request or decoding becomes one localized message; the original
			// exception is not chained.
			throw new Exception(Inter.getLocText("FS-Web-Plugin_PluginMarket_Coding"));
		}
		// On an empty body the set is not cleared, so the previous result is returned.
		if(StringUtils.isNotEmpty(str)){
			try {
				plugins.clear();
				JSONArray jAll = new JSONArray(str);
				int jAllLength = jAll.length();
				for(int i = 0; i < jAllLength; i++){
					Plugin newPlugin = new Plugin();
					newPlugin.parseJSON(jAll.optJSONObject(i));
					if(newPlugin.isValidate()) {
						plugins.add(newPlugin);
					}
				}
			}catch (JSONException e){
				throw new Exception(Inter.getLocText("FS-Web-Plugin_Read_Plugin_List_Error"));
			}

		}

		return plugins.toArray(new Plugin[plugins.size()]);
	}

	/**
	 * 	从云端获取所有插件升级信息的json。
	 */
	public static synchronized Plugin[] readPluginsForUpdate() throws Exception {
		String str = null;
		try {
			HashMap<String, String> paraMap = new HashMap<String, String>();
			// Sends the installed plugins, as a string, and the build number as request
			// parameters.
			paraMap.put("plugins", PluginLoader.getLoader().pluginsToString());
			paraMap.put("jarTime", GeneralUtils.readBuildNO());
			HttpClient httpClient = new HttpClient(SiteCenter.getInstance().acquireUrlByKind("plugin.update"), paraMap);

			str = httpClient.getResponseText();
			String charset = "UTF-8";
			str = URLDecoder.decode(URLDecoder.decode(str, charset), charset);
		} catch (Exception ex) {
			throw new Exception(Inter.getLocText("FS-Web-Plugin_PluginMarket_Coding"));
		}
		// As in readPlugins, an empty body returns the previous update set unchanged.
		if(StringUtils.isNotEmpty(str)){
			try {
				pluginsToUpdate.clear();
				JSONArray jAll = new JSONArray(str);
				int jAllLength = jAll.length();
				for(int i = 0; i < jAllLength; i++){
					Plugin newPlugin = new Plugin();
					newPlugin.parseJSON(jAll.optJSONObject(i));
					if(newPlugin.isValidate()){
						pluginsToUpdate.add(newPlugin);
					}
				}
			}catch (JSONException e){
				throw new Exception(Inter.getLocText("FS-Web-Plugin_Read_Plugin_List_Error"));
			}

		}

		return pluginsToUpdate.toArray(new Plugin[pluginsToUpdate.size()]);
	}

}
