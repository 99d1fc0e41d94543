// Stand-in for Esri's geometry library: the base of its geometries.
package com.esri.core.geometry;

public abstract class Geometry {

  /**
   * The library's Type also has Line and Envelope.
   */
  public enum Type { Unknown, Point, MultiPoint, Polyline, Polygon }
}
