/*
 * Checks a login by posting fr_username and fr_password to the login URL stored in the platform
 * config. Only an HTTP 200 whose trimmed body is exactly true counts as success; any other code or
 * text gives false.
 */
package com.fr.fs.auth;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.general.http.HttpClient;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 登录鉴权方式: http, the configured login URL is posted fr_username and fr_password and answers "true"
 */
public class HttpAuthenticateObjectType extends AuthenticateObjectType {
    public boolean login(User user, String password) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fr_username", user.getUsername());
        params.put("fr_password", password);
        HttpClient client = new HttpClient(FSConfig.getProviderInstance().getLoginAttr("url"), params);
        return client.getResponseCode() == HttpURLConnection.HTTP_OK && "true".equals(client.getResponseText().trim());
    }
}
