/*
 * Fixed user id, sent as the userid request parameter.
 */
package com.zalvemex.cms_app.config;

public class UserConfig {
    public static final String USERID = "10184";
}
