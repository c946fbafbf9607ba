package com.fr.fs.auth;

/**
 * 登录鉴权方式: default
 */
public class DefaultAuthenticateObjectType extends AuthenticateObjectType {
}
