/*
 * Holds one shared constant, the base URL of the HTTP API.
 */
package com.talvirix.framework.base;

public class Common {
    public static final String BASE_URL = "https://api.sample-service.example/api/";
}
