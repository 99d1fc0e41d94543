/*
 * Reads OpenSearch hits as JDBC rows, returning the geometry field as an Esri Geometry built from
 * either a WKT string or a GeoJSON-style map, and other fields unchanged. The label overload does
 * the work: it reads the map from getSource(), converts the geometry through GeoJSON, and sets
 * wasNull for the value it returns.
 */
package com.esri.sds.opensearch.jdbc;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.OperatorImportFromGeoJson;
import com.esri.sds.util.JsonValueReader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.json.JSONObject;
import org.opensearch.common.geo.GeoJson;
import org.opensearch.common.geo.GeometryParser;
import org.opensearch.search.SearchHit;

public class OpenSearchGeoshapeQueryResultSet extends OpenSearchQueryResultSet implements ResultSet {
	
  /**
   * One shared importer instance serves all result sets of this class.
   */
  private static final OperatorImportFromGeoJson geoJsonImporter = OperatorImportFromGeoJson.local();

  public OpenSearchGeoshapeQueryResultSet(SearchHit[] hits, String[] fields, JSONObject fieldsMetaDataObject, String geometryFieldName) {
    super(hits, fields, fieldsMetaDataObject, geometryFieldName);
  }

  /**
   * Converts the 1-based JDBC index to the matching entry of fields.
   */
  @Override
  public Object getObject(int columnIndex) throws SQLException {
    return getObject(fields[columnIndex - 1]);
  }

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		Map<String, Object> source = getSource();
		Object val = null;
		if (columnLabel.equals(geometryFieldName)) {
			// A WKT string is parsed and rewritten as a GeoJSON map; any other value must already
			// be a Map, or the cast throws ClassCastException.
			Map<String, Object> geometryMap = source.get(geometryFieldName) instanceof String wkt
					? GeoJson.toMap(new GeometryParser(true, true, true).parseGeometry(wkt)) : (Map<String, Object>) source.get(geometryFieldName);
			if (geometryMap != null) {
				JSONObject geometryJsonObject = new JSONObject(geometryMap);
				if (geometryJsonObject != null) {
					// Geometry.Type.Unknown lets the importer take the geometry type from the
					// GeoJSON "type" member; 0 means no import flags.
					val = geoJsonImporter.execute(
                    0, 
                    Geometry.Type.Unknown, 
                    new JsonValueReader(geometryJsonObject), 
                    null
          ).getGeometry();
				}
			}
		} else {
			val = source.get(columnLabel);
		}

		// An infinite number is treated as NULL for wasNull, though it is still returned.
		if (val instanceof Number) {
			Number num = (Number) val;
			wasNull = (num == null || num.doubleValue() == Double.POSITIVE_INFINITY
					|| num.doubleValue() == Double.NEGATIVE_INFINITY);
		} else {
			wasNull = (val == null);
		}
		return val;
	}

}
