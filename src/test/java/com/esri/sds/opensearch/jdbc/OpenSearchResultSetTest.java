/*
 * Checks both geometry result sets against one shared local OpenSearch node that holds seven
 * places. Each set is read once from a single page of hits and once through scroll pages of two.
 * Every row becomes name, geometry and wasNull, and is compared with fixed expected lists in name
 * order. The documents cover several geo_point forms and GeoJSON, WKT and absent geo_shape values.
 */
package com.esri.sds.opensearch.jdbc;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opensearch.OpenSearchStatusException;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.client.RequestOptions;
import org.opensearch.search.SearchHit;
import org.opensearch.search.builder.SearchSourceBuilder;

public class OpenSearchResultSetTest {

  /**
   * Points print as (x y) or (x y z) with x as longitude: c's string 52.5,13.4 puts latitude first
   * yet gives (13.4 52.5). A missing point gives null with wasNull true.
   */
  private static final List<String> POINT_ROWS = List.of("a (13.0 52.0) false", "b (13.0 52.0 30.0) false",
      "c (13.4 52.5) false", "d (13.4 52.5 30.0) false", "e null true", "f (13.4 52.5) false", "g (11.25 50.625) false");
  /**
   * Only a, b and c have shapes, and b shows the printed form of a polygon with one ring.
   */
  private static final List<String> SHAPE_ROWS = List.of("a (13.4 52.5) false",
      "b Polygon [[(0.0 0.0), (2.0 0.0), (2.0 1.0), (0.0 0.0)]] false", "c (13.4 52.5) false", "d null true",
      "e null true", "f null true", "g null true");
  /**
   * Sorting fixes the row order, and seven hits in pages of two arrive as 2, 2, 2 and 1.
   */
  private static final SearchSourceBuilder PAGES_OF_TWO = new SearchSourceBuilder().size(2).sort("name");
  private static LocalOpenSearch openSearch;

  @BeforeClass
  public static void start() throws Exception {
    openSearch = new LocalOpenSearch("""
        {"name":"a","point":[13,52],"shape":{"type":"Point","coordinates":[13.4,52.5]}}
        {"name":"b","point":[13,52,30],"shape":{"type":"Polygon","coordinates":[[[0,0],[2,0],[2,1],[0,0]]]}}
        {"name":"c","point":"52.5,13.4","shape":"POINT (13.4 52.5)"}
        {"name":"d","point":"52.5,13.4,30.0"}
        {"name":"e"}
        {"name":"f","point":{"lat":52.5,"lon":13.4}}
        {"name":"g","point":"u3"}""");
  }

  @AfterClass
  public static void stop() throws Exception {
    openSearch.close();
  }

  private static SearchHit[] hits() throws Exception {
    // No size is set, so OpenSearch's default of ten hits returns all seven in one page.
    return openSearch.client.search(new SearchRequest("places").source(new SearchSourceBuilder().sort("name")), RequestOptions.DEFAULT)
        .getHits().getHits();
  }

  private static List<String> read(ResultSet rows, int geometryColumn) throws Exception {
    List<String> lines = new ArrayList<>();
    while (rows.next()) {
      // The geometry column is read last, so wasNull reports on that column.
      lines.add(rows.getObject("name") + " " + rows.getObject(geometryColumn) + " " + rows.wasNull());
    }
    return lines;
  }

  @Test
  public void geopointRowsOfOnePage() throws Exception {
    assertEquals(POINT_ROWS, read(new OpenSearchGeopointQueryResultSet(hits(), LocalOpenSearch.FIELDS, null, "point"), 2));
  }

  @Test
  public void geoshapeRowsOfOnePage() throws Exception {
    assertEquals(SHAPE_ROWS, read(new OpenSearchGeoshapeQueryResultSet(hits(), LocalOpenSearch.FIELDS, null, "shape"), 3));
  }

  @Test
  public void geopointScrollReadsEveryPageAndCloseClearsIt() throws Exception {
    OpenSearchScrollQueryResultSet rows =
        new OpenSearchGeopointScrollQueryResultSet(openSearch.client, PAGES_OF_TWO, "places", LocalOpenSearch.FIELDS, null, null, "point");
    assertEquals(POINT_ROWS, read(rows, 2));
    rows.close();
    // Clearing the same scroll again fails on the server, which shows the first close cleared it.
    assertThrows(OpenSearchStatusException.class, rows::close);
  }

  @Test
  public void geoshapeScrollReadsEveryPage() throws Exception {
    assertEquals(SHAPE_ROWS, read(new OpenSearchGeoshapeScrollQueryResultSet(
        openSearch.client, PAGES_OF_TWO, "places", LocalOpenSearch.FIELDS, null, null, "shape"), 3));
  }
}
