/*
 * Stand-in for the ksoap2-android client (see SoapEnvelope): the Fault element of an answer.
 */
package org.ksoap2;

public class SoapFault {
    public String faultstring;

    public SoapFault(String faultstring) {
        this.faultstring = faultstring;
    }
}
