/*
 * Runs a single-node OpenSearch inside the JVM and fills a places index for the result sets to
 * query. The constructor starts the node and connects a client to its HTTP port. It then creates
 * the index with keyword, geo_point and geo_shape mappings and indexes one document per input
 * line. close stops the client and then the node. main prints every row of a small scroll search
 * through both the geopoint and geoshape result sets.
 */
package com.esri.sds.opensearch.jdbc;

import com.esri.arcgis.bds.opensearch.BDSRestHighLevelClient;

import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;

import org.apache.http.HttpHost;
import org.opensearch.action.index.IndexRequest;
import org.opensearch.client.RequestOptions;
import org.opensearch.client.RestClient;
import org.opensearch.client.indices.CreateIndexRequest;
import org.opensearch.common.settings.Settings;
import org.opensearch.common.xcontent.XContentType;
import org.opensearch.env.Environment;
import org.opensearch.geo.GeoModulePlugin;
import org.opensearch.http.HttpServerTransport;
import org.opensearch.node.Node;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.opensearch.transport.Netty4Plugin;

public class LocalOpenSearch implements AutoCloseable {

  static final String[] FIELDS = {"name", "point", "shape"};

  private final Node node;
  public final BDSRestHighLevelClient client;

  public LocalOpenSearch(String places) throws Exception {
    // Each instance gets its own temporary home directory, and port 0 lets the system pick a free
    // HTTP port.
    Settings settings = Settings.builder()
        .put("path.home", Files.createTempDirectory("opensearch").toString())
        .put("node.name", "local")
        .put("discovery.type", "single-node")
        .put("network.host", "127.0.0.1")
        .put("http.port", 0)
        .build();
    // Netty4Plugin supplies the HTTP transport and GeoModulePlugin the geo_shape field type; the
    // empty anonymous subclass reaches Node's constructor that takes plugin classes.
    node = new Node(new Environment(settings, null), List.of(Netty4Plugin.class, GeoModulePlugin.class), true) {};
    node.start();
    // Reads the port actually bound, since 0 was requested.
    int port = node.injector().getInstance(HttpServerTransport.class).boundAddress().publishAddress().getPort();
    client = new BDSRestHighLevelClient(RestClient.builder(new HttpHost("127.0.0.1", port)));
    String mapping = """
        {"properties":{"name":{"type":"keyword"},"point":{"type":"geo_point"},"shape":{"type":"geo_shape"}}}""";
    client.indices().create(new CreateIndexRequest("places").mapping(mapping, XContentType.JSON), RequestOptions.DEFAULT);
    for (String document : places.split("\n")) {
      // Refreshing on each index makes the document searchable before the call returns, so queries
      // made right after the constructor see it.
      client.index(new IndexRequest("places").source(document, XContentType.JSON).setRefreshPolicy("true"), RequestOptions.DEFAULT);
    }
  }

  @Override
  public void close() throws Exception {
    client.close();
    node.close();
  }

  public static void main(String[] args) throws Exception {
    // Pages of two over three documents make the scroll fetch a second page, and Nowhere has
    // neither point nor shape.
    SearchSourceBuilder query = new SearchSourceBuilder().size(2);
    try (LocalOpenSearch openSearch = new LocalOpenSearch("""
          {"name":"Berlin","point":[13.4,52.5],"shape":{"type":"LineString","coordinates":[[13,52],[14,53]]}}
          {"name":"Paris","point":"48.9,2.35","shape":"POINT (2.35 48.9)"}
          {"name":"Nowhere"}""")) {
      for (ResultSet rows : new ResultSet[] {
          new OpenSearchGeopointScrollQueryResultSet(openSearch.client, query, "places", FIELDS, null, null, "point"),
          new OpenSearchGeoshapeScrollQueryResultSet(openSearch.client, query, "places", FIELDS, null, null, "shape")}) {
        while (rows.next()) {
          System.out.println(rows.getObject(1) + " | " + rows.getObject(2) + " | " + rows.getObject(3));
        }
        rows.close();
      }
    }
  }
}
