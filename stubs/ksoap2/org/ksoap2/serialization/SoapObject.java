// Stand-in for the ksoap2 library, which no registry here serves: only the members that
// com.fendatra.finalmos.webServiceClasses calls, written for this project.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** An XML element: its namespace, its name, and its child elements by name, in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** A child's text, or a SoapObject for a child that holds elements. */
    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("no property " + name + " in " + this.name);
        }
        return properties.get(name);
    }
}
