/*
 * Parses a ksoap2 SoapObject reply into a result Info and a DataSet of named tables.
 * SetResponseObject always resets both, then checks for a diffgram property. When it is present,
 * the method walks the children of the reply's second property's first child. A child named Info
 * fills ResultValue and ResultMessage, and every child, Info included, becomes one row in the
 * DataTable of the same name. toString reuses the DataSet's string with its outer name tags
 * swapped for `<Response>` tags.
 */
package com.android.webservice;

import com.android.data.DataSet;
import com.android.data.DataTable;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Response
{
	public Info Info;
	public DataSet DataSet;

	public void SetResponseObject(Object obj) throws Exception
	{
		this.Info = new Info();
		this.DataSet = new DataSet();

		if (obj instanceof SoapObject)
		{
			SoapObject responseObject = (SoapObject) obj;
			// Without a diffgram property the method returns with the empty Info and DataSet
			// created above, not an error.
			if (responseObject.hasProperty("diffgram"))
			{
				// 解析diffgram中的DataSet

				// DataInvokeResult
				SoapObject dataInvokeResult = (SoapObject) responseObject.getProperty(1);
				dataInvokeResult = (SoapObject) dataInvokeResult.getProperty(0);

				for (int j = 0; j < dataInvokeResult.getPropertyCount(); ++j)
				{
					PropertyInfo objPInfo = new PropertyInfo();
					dataInvokeResult.getPropertyInfo(j, objPInfo);

					if (objPInfo.name.equals("Info"))
					{
						SoapObject objInfo = (SoapObject) dataInvokeResult.getProperty(j);
						this.Info.ResultValue = objInfo.getProperty("ResultValue").toString();
						this.Info.ResultMessage = objInfo.getProperty("ResultMessage").toString();
					}

					// 获取/建立DataTable
					DataTable dt;
					// Children with the same name share one table, so each repeat adds another
					// row.
					if (this.DataSet.ContainDataTable(objPInfo.name))
					{
						dt = this.DataSet.GetDataTable(objPInfo.name);
					}
					else
					{
						dt = new DataTable(objPInfo.name);
						this.DataSet.AddDataTable(dt);
					}

					// Data
					SoapObject objData = (SoapObject) dataInvokeResult.getProperty(j);

					// 解析每一个DataTable
					Map<String, Object> objDr = new HashMap<String, Object>();
					for (int k = 0; k < objData.getPropertyCount(); ++k)
					{
						PropertyInfo objPDrInfo = new PropertyInfo();
						objData.getPropertyInfo(k, objPDrInfo);

						Object valueObj = objData.getProperty(k);
						// A child element with no properties of its own is stored as an empty
						// string instead of its SoapObject text.
						if(valueObj instanceof SoapObject && ((SoapObject)valueObj).getPropertyCount() == 0)
						{	
							valueObj = "";
						}
						objDr.put(objPDrInfo.getName(),valueObj.toString());
					}

					dt.AddDataRow(objDr);
				}
			}
		}
		else
		{
			// A non-SoapObject argument throws, after Info and DataSet have already been reset to
			// empty.
			throw new Exception("响应结果格式不正确！");
		}
	}

	public class Info
	{
		public String ResultValue = "";
		public String ResultMessage = "";
	}

	@Override
	public String toString()
	{
		String result = "<Response>";

		String dsStr = this.DataSet.toString();
		// The offsets strip a leading `<name>` and a trailing `</name>` built from the DataSet's
		// name: for the name DS, start is 4 and the last 5 characters are dropped.
		int start = DataSet.getName().length() + 2;
		int end = dsStr.length() - (DataSet.getName().length() + 3);
		result += dsStr.substring(start, end);

		result += "</Response>";

		return result;
	}

}
