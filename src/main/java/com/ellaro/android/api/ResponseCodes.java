/*
 * Holds status code strings as mutable statics, meant for string comparison. The instance field
 * only wraps the single value passed to the constructor.
 */
package com.ellaro.android.api;

public class ResponseCodes {

    public static String successCode = "200";
    public static String acceptedCode = "202";

    public static String code1000 = "1000";
    public static String code1001 = "1001";
    public static String code1002 = "1002";
    public static String code1003 = "1003";
    public static String code1004 = "1004";
    public static String code1005 = "1005";
    public static String code1006 = "1006";
    public static String code1007 = "1007";

    String value;

    public ResponseCodes(String value) {
        this.value = value;
    }

}
