/*
 * Carries an outgoing request: method name, user, ticket, org code, mobile info, optional paging
 * and an optional argument map. toString writes a Request root with one child per field and
 * escapes text values. ParseFromString reads the same element names back from the root's direct
 * children into a fresh object. GetWSResultHandler uses ParseFromString only to recover
 * ServiceMethod.
 */
package com.misania.library.ws;

import com.belnedex.manager.UtilMethodManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Request {
    public String ServiceMethod  = "";
    public String UserId  = "";
    public String Ticket  = "";
    public String OrgCode  = "";
    public String MobileInfo  = "";
    /**
     * When null, toString omits Pages; ParseFromString sets it only if the XML has a Pages
     * element.
     */
    public PagesInfo Pages = null;
    public ArgsInfo Args = null;
    /// <summary>
    /// 将xml字符串解析成数据
    /// </summary>
    public Request ParseFromString(String xmlStr)
    {
        // Builds and returns a new Request and leaves this one untouched. A caught parser, SAX or
        // IO exception returns whatever fields were filled so far.
        Request request = new Request();
        try
        {
            Document doc = null;
            doc = UtilMethodManager.TransformString2XML(xmlStr);
            Element root = doc.getDocumentElement(); // 获得根节点
            if (root != null)
            {
                NodeList ItemNodes = root.getChildNodes();
                if (ItemNodes != null)
                {
                    for (int i = 0; i < ItemNodes.getLength(); i++)
                    {
                        Node node = ItemNodes.item(i);
                        // Children match by exact element name. Unknown elements and whitespace
                        // text nodes fall through, and a repeated element overwrites the earlier
                        // value.
                        if (node.getNodeName().equals("ServiceMethod"))
                        {
                            request.ServiceMethod = node.getTextContent();
                        }
                        else if (node.getNodeName().equals("OrgCode"))
                        {
                            request.OrgCode = node.getTextContent();
                        }
                        else if (node.getNodeName().equals("UserId"))
                        {
                            request.UserId = node.getTextContent();
                        }
                        else if (node.getNodeName().equals("Ticket"))
                        {
                            request.Ticket = node.getTextContent();
                        }
                        else if (node.getNodeName().equals("MobileInfo"))
                        {
                            request.MobileInfo = node.getTextContent();
                        }
                        else if (node.getNodeName().equals("Pages"))
                        {
                        	request.Pages = new PagesInfo();
                            Map<String, Object> map = UtilMethodManager.TransformXMLNode2Map(node.getChildNodes());
                            // A missing count or page number becomes 0, not the defaults 20 and 1.
                            // A non-numeric value throws NumberFormatException, which none of the
                            // catches handle, so it reaches the caller.
                            request.Pages.CountPerPage = map.get("CountPerPage") == null ? 0 : Integer.parseInt(map.get("CountPerPage").toString());
                            request.Pages.PageNumber = map.get("PageNumber") == null ? 0 : Integer.parseInt(map.get("PageNumber").toString());
                        }
                        else if (node.getNodeName().equals("Args"))
                        {
                            Map<String, Object> map = UtilMethodManager.TransformXMLNode2Map(node.getChildNodes());
                            request.Args = new ArgsInfo();
                            request.Args.params = map;                            
                        }
                    }
                }
            }
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return request;
    }
    /**
     * A non-static inner class, so each instance needs an enclosing Request.
     */
    public class PagesInfo {
    	public int CountPerPage = 20;
    	public int PageNumber = 1;
    }
    public class ArgsInfo{
    	public Map<String, Object> params = null;
    }
    @Override
	public String toString() {
    	String str = "<Request>";
    	// Text fields pass through escapeXml. A null field ends up as the text "null" through
    	// concatenation. Example: ServiceMethod "a<b" becomes
    	// "<ServiceMethod>a&lt;b</ServiceMethod>".
    	str += "<ServiceMethod>"+escapeXml(ServiceMethod)+"</ServiceMethod>";
    	str += "<OrgCode>"+escapeXml(OrgCode)+"</OrgCode>";
    	str += "<UserId>"+escapeXml(UserId)+"</UserId>";
    	str += "<Ticket>"+escapeXml(Ticket)+"</Ticket>";
    	str += "<MobileInfo>"+escapeXml(MobileInfo)+"</MobileInfo>";
    	if(Pages != null){
	    	str += "<Pages>";
	    	str += "<CountPerPage>"+Pages.CountPerPage+"</CountPerPage>";
	    	str += "<PageNumber>"+Pages.PageNumber+"</PageNumber>";
	    	str += "</Pages>";
    	}
    	if(Args != null){
	    	str += "<Args>";
	    	if (Args.params != null && Args.params.size() > 0) {
	            Set<Entry<String, Object>> entrys = Args.params.entrySet();
	            Iterator<Entry<String, Object>> iter = entrys.iterator();
	            while (iter.hasNext()) {
	                Entry<String, Object> entry = iter.next();
	                String columnName = entry.getKey().toString();
	                String columnValue = entry.getValue().toString();
	                // Only values are escaped; keys become tag names as given, and a null value
	                // throws at toString.
	                str += "<" + columnName + ">" + escapeXml(columnValue) + "</" + columnName + ">";
	            }
	        }
	    	str += "</Args>";
    	}
    	str += "</Request>";
		return str;
	}

    /**
     * "&" is replaced first so the ampersands added by the later replacements are not escaped
     * again; quotes are left as they are. Example: "a&<" becomes "a&amp;&lt;".
     */
    private static String escapeXml(String s) {
    	if (s == null) {
    		return null;
    	}
    	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
