/*
 * Stand-in for the ksoap2-android client (not served by any package registry): only the members
 * this app calls. A SOAP 1.1 envelope: bodyOut is written as the request body, the answer's body
 * is read into bodyIn.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public Element[] headerOut;
}
