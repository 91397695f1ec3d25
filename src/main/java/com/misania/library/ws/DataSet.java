/*
 * Holds a named, ordered list of DataTable objects and serializes them as nested tags. Response
 * fills one by checking ContainDataTable and GetDataTable before adding a new table. Name lookups
 * scan in list order and stop at the first match.
 */
package com.misania.library.ws;

import com.misania.sdk.helper.StringHelper;

import java.util.ArrayList;
import java.util.List;

/*
1.DATASET 可以为任意字符串
2.DATASET 中可以包含任意个DataTable对象
3.DataTable 的名字必须具备唯一性
4.每个DataTable中，包含的DataRow对象可以任意，包括没有DataRow
 */
public class DataSet {
    /**
     * Response.toString uses the length of this name to cut the wrapping tags from the serialized
     * text.
     */
    String Name = "DataSet";
    List<DataTable> DataTables;

    public DataSet() {
        DataTables = new ArrayList<DataTable>();
    }

    public DataSet(String dsName) {
        this.Name = dsName;
        this.DataTables = new ArrayList<DataTable>();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..Size()-1, unlike RemoveDataTable(int), which
     * ignores such positions.
     */
    public DataTable GetDataTable(int position) {
        return DataTables.get(position);
    }

    /**
     * Returns null when no table has this name.
     */
    public DataTable GetDataTable(String tableName) {
        DataTable dt = null;
        for (DataTable table : DataTables) {
            if (table.Name.equals(tableName)) {
                dt = table;
                break;
            }
        }
        return dt;
    }

    public void AddDataTable(DataTable table) {
        DataTables.add(table);
    }

    /**
     * DataTable does not override equals, so only the same instance is removed.
     */
    public void RemoveDataTable(DataTable table) {
        if (DataTables.contains(table)) {
            DataTables.remove(table);
        }
    }

    public void RemoveDataTable(int position) {
        if (position >= 0 && position < this.Size()) {
            DataTables.remove(position);
        }
    }

    public int Size() {
        return DataTables.size();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<DataTable> getDataTables() {
        return DataTables;
    }

    public void setDataTables(List<DataTable> dataTables) {
        DataTables = dataTables;
    }

    public boolean ContainDataTable(String tableName) {
        boolean result = false;
        for (DataTable table : DataTables) {
            if (table.Name.equals(tableName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        String str = "";
        // An empty name or an empty set yields "", which Response.toString checks for; with name
        // "DataSet" and one table, the result is "<DataSet>" + table text + "</DataSet>".
        if (!StringHelper.IsNullOrEmpty(Name) && DataTables != null && DataTables.size() != 0) {
            str += "<" + Name + ">";
            for (int i = 0; i < DataTables.size(); i++) {
                str += DataTables.get(i).toString();
            }
            str += "</" + Name + ">";
        }
        return str;
    }
}
