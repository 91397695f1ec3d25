/*
 * Stand-in for the ksoap2-android client (see org.ksoap2.SoapEnvelope): the name of a property.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;

    public String getName() {
        return name;
    }
}
