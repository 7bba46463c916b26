package com.talvirix.framework.base;

public class Common {
    public static final String BASE_URL = "http://api.sample-service.example/api/";
}
