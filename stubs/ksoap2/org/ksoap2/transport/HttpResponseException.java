// Stand-in for the ksoap2 library, which no registry here serves: only the members that
// com.fendatra.finalmos.webServiceClasses calls, written for this project.
package org.ksoap2.transport;

import java.io.IOException;

/** The service answered with an HTTP error status. */
public class HttpResponseException extends IOException {
    public HttpResponseException(String message) {
        super(message);
    }
}
