/*
 * Models one named table as a list of rows, each a map from column name to value. Each row
 * serializes as an element named after the table, with one child element per column. DataSet
 * concatenates this text, and column order follows the row map's own iteration order.
 */
package com.misania.library.ws;

import com.misania.sdk.helper.StringHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DataTable {
    String Name = "DataTable";
    /**
     * add stores the caller's map itself; getDataRows and setDataRows expose or replace the list
     * directly.
     */
    List<Map<String, Object>> DataRows;

    public DataTable() {
        DataRows = new ArrayList<Map<String, Object>>();
    }

    public DataTable(String tableName) {
        this.Name = tableName;
        this.DataRows = new ArrayList<Map<String, Object>>();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..Size()-1.
     */
    public Map<String, Object> GetDataRow(int position) {
        return DataRows.get(position);
    }

    public void AddDataRow(Map<String, Object> mapRow) {
        DataRows.add(mapRow);
    }

    public void RemoveDataRow(Map<String, Object> mapRow) {
        if (DataRows.contains(mapRow)) {
            DataRows.remove(mapRow);
        }
    }

    public void RemoveDataRow(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < this.Size()) {
            DataRows.remove(position);
        }
    }

    public int Size() {
        return DataRows.size();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<Map<String, Object>> getDataRows() {
        return DataRows;
    }

    public void setDataRows(List<Map<String, Object>> dataRows) {
        DataRows = dataRows;
    }

    @Override
    public String toString() {
        String str = "";
        // An empty name or no rows produces "".
        if (!StringHelper.IsNullOrEmpty(Name) && DataRows != null && DataRows.size() != 0) {
            for (int i = 0; i < DataRows.size(); i++) {
                // Every row gets its own wrapper, so two rows in table "T" give
                // "<T>…</T><T>…</T>".
                str = str + "<" + Name + ">";
                Map<String, Object> map = DataRows.get(i);
                Set<Entry<String, Object>> entrys = map.entrySet();
                Iterator<Entry<String, Object>> iter = entrys.iterator();
                while (iter.hasNext()) {
                    Entry<String, Object> entry = iter.next();
                    String columnName = entry.getKey().toString();
                    // Values are written through toString, so a null value throws
                    // NullPointerException here.
                    String columnValue = entry.getValue().toString();
                    str += "<" + columnName + ">" + columnValue + "</" + columnName + ">";
                }
                str = str + "</" + Name + ">";
            }
        }
        return str;
    }
}
