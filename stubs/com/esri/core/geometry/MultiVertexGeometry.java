// Stand-in for Esri's geometry library: a multipoint, polyline or polygon, path by path.
package com.esri.core.geometry;

import java.util.List;

public class MultiVertexGeometry extends Geometry {

  private final Type type;
  private final List<List<Point>> paths;

  MultiVertexGeometry(Type type, List<List<Point>> paths) {
    this.type = type;
    this.paths = paths;
  }

  @Override
  public String toString() {
    return type + " " + paths;
  }
}
