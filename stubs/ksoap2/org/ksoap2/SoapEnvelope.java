// Stand-in for the ksoap2 library, which no registry here serves: only the members that
// com.fendatra.finalmos.webServiceClasses calls, written for this project.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version written. */
    public static final int VER11 = 110;
}
