// Stand-in for Esri's geometry library: what the GeoJSON importer reads of a JSON object.
package com.esri.core.geometry;

public interface JsonReader {

  /** A String, a Number or a List of such values; null when absent. */
  Object getValue(String fieldName);
}
