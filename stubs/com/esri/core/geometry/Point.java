// Stand-in for Esri's geometry library: a point, whose z is NaN when absent.
package com.esri.core.geometry;

public class Point extends Geometry {

  private final double x, y, z;

  public Point(double x, double y) {
    this(x, y, Double.NaN);
  }

  public Point(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public String toString() {
    return "(" + x + " " + y + (Double.isNaN(z) ? "" : " " + z) + ")";
  }
}
