// Stand-in for Esri's geometry library: what an import returns.
package com.esri.core.geometry;

public class MapGeometry {

  private final Geometry geometry;

  MapGeometry(Geometry geometry) {
    this.geometry = geometry;
  }

  public Geometry getGeometry() {
    return geometry;
  }
}
