/*
 * Stand-in for the ksoap2-android client (see org.ksoap2.SoapEnvelope): writes bodyOut as a
 * SOAP 1.1 body and reads an answer's body into SoapObject, SoapPrimitive and SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services take unprefixed parameters in the method's namespace. */
    public boolean dotNet;

    /**
     * The version argument is ignored in this stub, while ksoap2 uses it to choose the envelope
     * namespaces.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (int i = 0; i < headerOut.length; i++) {
                headerOut[i].write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        writer.setPrefix("", body.getNamespace());
        writer.startTag(body.getNamespace(), body.getName());
        for (int i = 0; i < body.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            body.getPropertyInfo(i, info);
            String ns = dotNet ? body.getNamespace() : "";
            writer.startTag(ns, info.name);
            Object value = body.getProperty(i);
            if (value != null) {
                // Values go out as toString text only, while ksoap2 by default adds xsi:type
                // attributes and writes a nested SoapObject as child elements.
                writer.text(value.toString());
            }
            writer.endTag(ns, info.name);
        }
        writer.endTag(body.getNamespace(), body.getName());
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Reads the envelope; bodyIn becomes the body's first element (a SoapFault for a Fault). */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            // The Header is skipped here and headerIn stays unset, unlike ksoap2, which keeps the
            // header's child elements in headerIn.
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        parser.nextTag();
        Object element = readElement(parser);
        if (element instanceof SoapObject && "Fault".equals(((SoapObject) element).getName())) {
            SoapObject fault = (SoapObject) element;
            // Only faultstring is kept in this stub, while ksoap2's SoapFault, an IOException,
            // also reads faultcode, faultactor and detail.
            bodyIn = new SoapFault(text(fault, "faultstring"));
        } else {
            bodyIn = element;
        }
    }

    private static String text(SoapObject object, String name) {
        return object.hasProperty(name) ? object.getProperty(name).toString() : null;
    }

    /** An element with child elements or no content is a SoapObject, one with text a SoapPrimitive. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            if (text.toString().trim().length() > 0) {
                throw new XmlPullParserException("mixed content in " + name);
            }
            return object;
        }
        return text.length() == 0 ? new SoapObject(namespace, name) : new SoapPrimitive(text.toString());
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
