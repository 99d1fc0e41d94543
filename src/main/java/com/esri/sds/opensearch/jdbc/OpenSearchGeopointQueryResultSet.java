/*
 * Returns JDBC column values from OpenSearch search hits, turning the geometry field's geo_point
 * value into a Point and passing every other field through unchanged. getObject by index delegates
 * to the label overload, which reads the map from getSource(), decodes or copies the value, and
 * then sets wasNull so a following wasNull() call describes this read.
 */
package com.esri.sds.opensearch.jdbc;

import com.esri.core.geometry.Point;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.opensearch.common.geo.GeoPoint;
import org.opensearch.common.geo.GeoUtils;
import org.opensearch.search.SearchHit;

public class OpenSearchGeopointQueryResultSet extends OpenSearchQueryResultSet implements ResultSet {

  public OpenSearchGeopointQueryResultSet(SearchHit[] hits, String[] fields, JSONObject fieldsMetaDataObject, String geometryFieldName) {
    super(hits, fields, fieldsMetaDataObject, geometryFieldName);
  }

  /**
   * JDBC column indexes start at 1, so index 1 reads fields[0].
   */
  @Override
  public Object getObject(int columnIndex) throws SQLException {
    return getObject(fields[columnIndex - 1]);
  }

  @Override
  public Object getObject(String columnLabel) throws SQLException {
    Object val = null;
    Map<String, Object> source = getSource();
    if (columnLabel.equals(geometryFieldName)) {
      Object geometryFieldValue = source.get(columnLabel);
      if (geometryFieldValue == null) {
        // no geometry value, val stays null
      }
      else if (geometryFieldValue instanceof ArrayList<?>) {
        ArrayList<Number> coords = (ArrayList<Number>)geometryFieldValue;
        if (coords.size() == 2) {
        double x = coords.get(0).doubleValue();
        double y = coords.get(1).doubleValue();
        val = new Point(x, y);
        }
        else {
          double x = coords.get(0).doubleValue();
          double y = coords.get(1).doubleValue();
          double z = coords.get(2).doubleValue();
          val = new Point(x, y, z);          
        }
      }
      else if (!(geometryFieldValue instanceof String str && str.contains(","))) {
        GeoPoint point = GeoUtils.parseGeoPoint(geometryFieldValue, true);
        val = new Point(point.lon(), point.lat());
      }
      else {
        // A comma string is latitude first, so "40.5, -73.9" becomes Point(-73.9, 40.5); a third
        // token is taken as z.
        String[] tokens = str.split(",");
        if (tokens != null && tokens.length == 2) {
          double lat = Double.parseDouble(tokens[0].trim());
          double lon = Double.parseDouble(tokens[1].trim());
          val = new Point(lon, lat);
        }
        else {
          double lat = Double.parseDouble(tokens[0].trim());
          double lon = Double.parseDouble(tokens[1].trim());
          double z = Double.parseDouble(tokens[2].trim());
          val = new Point(lon, lat, z);          
        }    
      }  
    }
    else {
      val = source.get(columnLabel);
    }
    // An infinite number is flagged as SQL NULL through wasNull, although the value itself is
    // still returned.
    if (val instanceof Number) {
      Number num = (Number)val;
      wasNull = (num == null || num.doubleValue() == Double.POSITIVE_INFINITY || num.doubleValue() == Double.NEGATIVE_INFINITY);
    }
    else {
      wasNull = (val == null);
    }
    return val;
  }
  
}
