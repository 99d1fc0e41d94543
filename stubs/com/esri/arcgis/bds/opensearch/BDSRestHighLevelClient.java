// Stand-in for Esri's data store client: a plain OpenSearch RestHighLevelClient over HTTP.
package com.esri.arcgis.bds.opensearch;

import org.opensearch.client.RestClientBuilder;
import org.opensearch.client.RestHighLevelClient;

public class BDSRestHighLevelClient extends RestHighLevelClient {

  public BDSRestHighLevelClient(RestClientBuilder restClientBuilder) {
    super(restClientBuilder);
  }
}
