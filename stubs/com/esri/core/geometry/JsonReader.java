// Stand-in for Esri's geometry library: what the GeoJSON importer reads of a JSON object.
package com.esri.core.geometry;

public interface JsonReader {

  Object getValue(String fieldName);
}
