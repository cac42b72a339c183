/*
 * Holds shared static settings used app-wide: two server endpoints, an app id and the base address
 * for images.
 */
package com.dallalor.FMO2020;

public class Global {

    public static final String SERVER_URL = "https://service.example/user-register.php";
    public static String ServiceUrl = "https://service.example/mobservice/new_pro_res.php";
    public static final String appId = "05";
    public static String ImageUrl = "http://service.example/upload-images/";
}
