package com.fendatra.finalmos.webServiceClasses;

public class ConnectionResult {
    // last result reported by a web service call; ErrorID 0 with a connection message when it failed
    public static String ErrorMessage;
    public static int ErrorID;

}
