/*
 * Holds the fields of one service request and serializes them by hand into a `<Request>` XML
 * string. toString writes the five header elements in a fixed order. A `<Pages>` block follows
 * only when Pages is set, and an `<Args>` block only when Args is set, with one child element per
 * map entry. Text values pass through escapeXml, while page numbers are written as plain ints.
 */
package com.android.webservice;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Request
{
	public String ServiceMethod = "";
	public String UserId = "";
	public String Ticket = "";
	public String OrgCode = "";
	public String MobileInfo = "";

	public PagesInfo Pages = null;
	public ArgsInfo Args = null;

	public class PagesInfo
	{
		/**
		 * Defaults give the first page of 20 rows when PagesInfo is created and left unchanged.
		 */
		public int CountPerPage = 20;
		public int PageNumber = 1;
	}

	public class ArgsInfo
	{
		public Map<String, Object> params = null;
	}

	@Override
	public String toString()
	{
		String result = "<Request>";

		result += "<ServiceMethod>" + escapeXml(ServiceMethod) + "</ServiceMethod>";
		result += "<OrgCode>" + escapeXml(OrgCode) + "</OrgCode>";
		result += "<UserId>" + escapeXml(UserId) + "</UserId>";
		result += "<Ticket>" + escapeXml(Ticket) + "</Ticket>";
		result += "<MobileInfo>" + escapeXml(MobileInfo) + "</MobileInfo>";

		if (Pages != null)
		{
			result += "<Pages>";
			result += "<CountPerPage>" + Pages.CountPerPage + "</CountPerPage>";
			result += "<PageNumber>" + Pages.PageNumber + "</PageNumber>";
			result += "</Pages>";
		}

		if (Args != null)
		{
			result += "<Args>";
			// A null or empty params map still yields an empty `<Args></Args>` pair, since both
			// tags are written outside this check.
			if (Args.params != null && Args.params.size() > 0)
			{
				Set<Map.Entry<String, Object>> kvs = Args.params.entrySet();
				Iterator<Map.Entry<String, Object>> iter = kvs.iterator();
				while (iter.hasNext())
				{
					Map.Entry<String, Object> entry = iter.next();
					String key = entry.getKey().toString();
					String val = entry.getValue().toString();
					// Only the value is escaped, and the key is used as the element name
					// unchanged. For example, key Name with value a<b gives `<Name>a&lt;b</Name>`.
					// A null value throws at the toString call above.
					result += "<" + key + ">" + escapeXml(val) + "</" + key + ">";
				}
			}
			result += "</Args>";
		}

		result += "</Request>";

		return result;
	}

	/**
	 * Replaces the five XML special characters with entities. For example, a&b becomes a&amp;b.
	 */
	private static String escapeXml(String text)
	{
		// Null stays null, so concatenation in toString writes the text null between the tags.
		if (text == null)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}

}
