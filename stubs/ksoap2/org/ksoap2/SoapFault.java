/*
 * Stand-in for the ksoap2-android client (see SoapEnvelope): the Fault element of an answer.
 */
package org.ksoap2;

public class SoapFault {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
