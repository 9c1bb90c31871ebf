/*
 * Holds a base URL and two relative request paths as string constants.
 */
package com.ralvitro.camera.fast.entity;

public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String getPolicy = "api/getPolicy";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
