/*
 * Converts a ksoap2 SoapObject that has a diffgram property into an Info status pair and a
 * DataSet. Tables are named after the result's child elements, with one row per child.
 * SetResponseObject must run before toString, because it creates Info and DataSet. toString
 * re-emits the data set under a Response root instead of the set's own tags.
 */
package com.misania.library.ws;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Response {
	public Info Info;
	public DataSet DataSet;
	public Response(){
		
	}
	public class Info{
		public String ResultValue  = "";
		public String ResultMessage  = "";
	}
	/**
	 * Non-SoapObject input throws. A SoapObject without a diffgram returns with an empty Info and
	 * DataSet.
	 */
	public void SetResponseObject(Object responseObj) throws Exception{
		this.Info = new Info();
		this.DataSet = new DataSet();
		if (responseObj instanceof SoapObject)
		{		
			SoapObject obj = (SoapObject)responseObj;
			if(obj.hasProperty("diffgram")) {
				// Reads the diffgram by position 1, not by name, and treats its first property as
				// the container whose children are rows.
				SoapObject sp = (SoapObject) obj.getProperty(1);
				SoapObject DataInvokeResult = (SoapObject)sp.getProperty(0);
				DataTable dt;
				for(int i=0;i<DataInvokeResult.getPropertyCount();i++){
					PropertyInfo prop = new PropertyInfo();
					DataInvokeResult.getPropertyInfo(i, prop);
					// An Info child also becomes a row of an "Info" table below, in addition to
					// filling these two fields.
					if(prop.name.equals("Info")){
						SoapObject objInfo = (SoapObject)DataInvokeResult.getProperty(i);
						this.Info.ResultValue = objInfo.getProperty("ResultValue").toString();
						this.Info.ResultMessage = objInfo.getProperty("ResultMessage").toString();
					}
					// Children that share a name append rows to one table, so three "Item"
					// children give table "Item" with three rows.
					if (this.DataSet.ContainDataTable(prop.name))
                    {
                        dt = this.DataSet.GetDataTable(prop.name);
                    }
                    else
                    {
                        // 创建数据表
                        dt = new DataTable(prop.name);
                        this.DataSet.AddDataTable(dt);
                    }
					SoapObject objData = (SoapObject)DataInvokeResult.getProperty(i);
					// 读取所有数据
					Map<String, Object> map = null;
					map = new HashMap<String, Object>();
					for (int j = 0; j < objData.getPropertyCount(); j++)
					{
						PropertyInfo propItem = new PropertyInfo();
						objData.getPropertyInfo(j, propItem);
						Object propValue = objData.getProperty(j);
						// An empty nested element becomes "", and every stored value is a String.
						if (propValue instanceof SoapObject && ((SoapObject)propValue).getPropertyCount() == 0)
	                    {
	                        propValue = "";
	                    }
						map.put(propItem.getName(), propValue.toString());
					}
					dt.AddDataRow(map);
				}				
			} else{
				return;
			}
		}else{
			throw new Exception("响应结果格式不正确！");
		}	
	}
	@Override
	public String toString() {
		String str = "<Response>";
		String resultStr = this.DataSet.toString();
		// 空数据集没有外层标签可去掉
		if (resultStr.isEmpty()) {
			return str + "</Response>";
		}
		// Cuts "<Name>" (length + 2) and "</Name>" (length + 3). Example: "DataSet" has 7
		// characters, so 9 characters go from the front and 10 from the end.
		int index1 = this.DataSet.getName().length() + 2;
		int index2 = resultStr.length() - (this.DataSet.getName().length() + 3);
		str += resultStr.substring(index1, index2);
		str += "</Response>";
		return str;
	}
}
