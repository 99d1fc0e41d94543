/*
 * Pages through every hit of an OpenSearch scroll search. The constructor sends the first search
 * with a scroll and keeps its page and scroll id. next reads each page in turn and, at the end of
 * a page, requests the following page with that id. close clears the scroll on the server before
 * emptying the page.
 */
package com.esri.sds.opensearch.jdbc;

import com.esri.arcgis.bds.opensearch.BDSRestHighLevelClient;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONObject;
import org.opensearch.action.search.ClearScrollRequest;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.action.search.SearchScrollRequest;
import org.opensearch.client.RequestOptions;
import org.opensearch.common.unit.TimeValue;
import org.opensearch.search.builder.SearchSourceBuilder;

public abstract class OpenSearchScrollQueryResultSet extends OpenSearchQueryResultSet {

  /**
   * Each search or scroll request keeps the server-side scroll context alive for one more minute.
   */
  private static final TimeValue SCROLL_KEEP_ALIVE = TimeValue.timeValueMinutes(1);

  protected BDSRestHighLevelClient client;
  protected String scrollId;

  public OpenSearchScrollQueryResultSet(BDSRestHighLevelClient client, SearchSourceBuilder searchSourceBuilder, String tableName,
      String[] fields, JSONObject fieldInfos, String objectIdFieldName, String geometryFieldName) throws Exception {
    super(null, fields, fieldInfos, geometryFieldName);
    this.client = client;
    setPage(client.search(new SearchRequest(tableName).source(searchSourceBuilder).scroll(SCROLL_KEEP_ALIVE), RequestOptions.DEFAULT));
  }

  private void setPage(SearchResponse response) {
    hits = response.getHits().getHits();
    hitIndex = -1;
    scrollId = response.getScrollId();
  }

  @Override
  public boolean next() throws SQLException {
    try {
      // Only a used-up page that had hits fetches another, and an empty page ends the scroll.
      // Seven hits in pages of two take five requests, and the last one returns no hits.
      if (!super.next() && hits.length > 0) {
        setPage(client.scroll(new SearchScrollRequest(scrollId).scroll(SCROLL_KEEP_ALIVE), RequestOptions.DEFAULT));
        super.next();
      }
    } catch (IOException e) {
      throw new SQLException(e);
    }
    return hitIndex < hits.length;
  }

  @Override
  public void close() throws SQLException {
    ClearScrollRequest clearScrollRequest = new ClearScrollRequest();
    clearScrollRequest.addScrollId(scrollId);
    try {
      client.clearScroll(clearScrollRequest, RequestOptions.DEFAULT);
    } catch (IOException e) {
      throw new SQLException(e);
    }
    super.close();
  }
}
