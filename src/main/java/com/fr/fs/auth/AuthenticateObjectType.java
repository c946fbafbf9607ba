package com.fr.fs.auth;

/**
 * 平台登录的鉴权方式, 由AuthenticateObjectTypeBuilder按名称创建
 */
public abstract class AuthenticateObjectType {
}
