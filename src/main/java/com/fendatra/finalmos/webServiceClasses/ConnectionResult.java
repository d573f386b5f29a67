package com.fendatra.finalmos.webServiceClasses;

public class ConnectionResult {
    // last result reported by a web service call
    public static String ErrorMessage;
    public static int ErrorID;

}
