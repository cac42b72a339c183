/*
 * Holds the server endpoint strings, each built once when the class loads by joining a path onto
 * BASEURL or IMAGE_URL.
 */
package com.dallalor.FMO2020.connections;

public class URLS {

    //MainURL
    public static String BASEURL = "https://www.appserver.example/as/admin/darkfunction.php";
    public static String IMAGE_URL = "https://www.appserver.example/as/";

    //All URLS
    public static String SignUp = BASEURL + "/signup.php";
    public static String Login = BASEURL + "/login.php";
    public static String Get_Cat_App_Data = BASEURL + "/cat_app_data.php";
    public static String Set_Cat_Fav_UnFav = BASEURL + "/favourite-service.php";
    public static String Set_Video_Like_DisLike = BASEURL + "/like-service.php";
    public static String Set_Video_Image = IMAGE_URL + "/Image.php";

}
