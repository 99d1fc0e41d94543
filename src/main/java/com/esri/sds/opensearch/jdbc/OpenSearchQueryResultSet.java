/*
 * Presents an array of OpenSearch search hits as a Derby table function result, one row per hit.
 * hitIndex starts before the first hit, so getSource reads a row only after next has returned
 * true.
 */
package com.esri.sds.opensearch.jdbc;

import java.sql.SQLException;
import java.util.Map;

import org.apache.derby.vti.VTITemplate;
import org.json.JSONObject;
import org.opensearch.search.SearchHit;

public abstract class OpenSearchQueryResultSet extends VTITemplate {

  protected SearchHit[] hits;
  protected int hitIndex = -1;
  protected String[] fields;
  protected String geometryFieldName;
  protected boolean wasNull;

  public OpenSearchQueryResultSet(SearchHit[] hits, String[] fields, JSONObject fieldsMetaDataObject, String geometryFieldName) {
    this.hits = hits;
    this.fields = fields;
    this.geometryFieldName = geometryFieldName;
  }

  protected Map<String, Object> getSource() {
    return hits[hitIndex].getSourceAsMap();
  }

  @Override
  public boolean next() throws SQLException {
    return ++hitIndex < hits.length;
  }

  @Override
  public boolean wasNull() {
    return wasNull;
  }

  @Override
  public void close() throws SQLException {
    // Later next calls return false because the array is now empty.
    hits = new SearchHit[0];
  }
}
