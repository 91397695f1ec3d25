/*
 * Stand-in for the ksoap2-android client (see org.ksoap2.SoapEnvelope): an element that holds text only.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
