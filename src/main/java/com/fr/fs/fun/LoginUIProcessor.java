package com.fr.fs.fun;

import com.fr.stable.fun.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Plugin hook that replaces the login page HTML and handles the request after login.
 */
public interface LoginUIProcessor extends Level {
    String XML_TAG = "LoginUIProcessor";

    int CURRENT_LEVEL = 1;

    /**
     * 获取登录界面
     *
     * @return html界面字符串
     * @throws Exception 异常
     */
     String loginFace() throws Exception;

    /**
     * 登录后的处理方式
     * @param request 请求
     * @param response 响应
     * @throws Exception 抛出异常
     */
     void process(HttpServletRequest request, HttpServletResponse response) throws Exception;

}
