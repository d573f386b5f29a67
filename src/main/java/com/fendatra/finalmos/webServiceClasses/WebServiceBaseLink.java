/*
 * Builds the web service URL from fixed scheme, subdomain, domain, extension and service-name
 * parts.
 */
package com.fendatra.finalmos.webServiceClasses;

public class WebServiceBaseLink {
    public static String getWebServiceBaseLink() {

        String Http = "https://";
        String SubDomain = "service";
        String Domain = "academy"; // i.e. google , microsoft , ...etc
        String DomainExt = ".example"; //  ".com" OR ".net" ....etc
        String webServiceName = "Comp_Service.asmx";

        StringBuilder fullURL = new StringBuilder();

        fullURL.append(Http);
        // An empty subdomain is skipped, so the host starts directly with the domain and gets no
        // leading dot.
        if (!(SubDomain.equals("")))
            fullURL.append(SubDomain + ".");
        fullURL.append(Domain);
        // The trailing slash separates the host from the service file name appended next.
        fullURL.append(DomainExt + "/");
        fullURL.append(webServiceName);

        return fullURL.toString();
    }
}
