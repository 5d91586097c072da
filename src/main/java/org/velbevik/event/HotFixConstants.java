/*
 * Holds a mutable path segment for a local directory and the key name used to store that path.
 */
package org.velbevik.event;

public class HotFixConstants {

    //补丁包的路径
    public static  String HOT_FIX_PATH = "/hotFixPatch/";
    public static  String HOT_FIX_KEY = "hotFixPath";

}
