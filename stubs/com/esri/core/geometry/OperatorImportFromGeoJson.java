// Stand-in for Esri's geometry library: reads a GeoJSON geometry.
package com.esri.core.geometry;

import static com.esri.core.geometry.Geometry.Type.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OperatorImportFromGeoJson {

  private static final Map<String, Geometry.Type> TYPES = Map.of("MultiPoint", MultiPoint,
      "LineString", Polyline, "MultiLineString", Polyline, "Polygon", Polygon, "MultiPolygon", Polygon);

  public static OperatorImportFromGeoJson local() {
    return new OperatorImportFromGeoJson();
  }

  /**
   * This stub ignores importFlags, which the library's operator applies.
   */
  public MapGeometry execute(int importFlags, Geometry.Type type, JsonReader jsonReader, ProgressTracker progressTracker) {
    Object geoJsonType = jsonReader.getValue("type");
    List<?> coordinates = (List<?>) jsonReader.getValue("coordinates");
    if ("Point".equals(geoJsonType)) {
      return new MapGeometry(point(coordinates));
    }
    Geometry.Type kind = TYPES.get(geoJsonType);
    if (kind == null) {
      throw new IllegalArgumentException("Unsupported GeoJSON type: " + geoJsonType);
    }
    List<List<Point>> paths = new ArrayList<>();
    addPaths(coordinates, paths);
    return new MapGeometry(new MultiVertexGeometry(kind, paths));
  }

  private static void addPaths(List<?> coordinates, List<List<Point>> paths) {
    if (((List<?>) coordinates.get(0)).get(0) instanceof Number) {
      paths.add(coordinates.stream().map(position -> point((List<?>) position)).toList());
    } else {
      coordinates.forEach(child -> addPaths((List<?>) child, paths));
    }
  }

  private static Point point(List<?> position) {
    double[] xyz = position.stream().mapToDouble(coordinate -> ((Number) coordinate).doubleValue()).toArray();
    return xyz.length == 2 ? new Point(xyz[0], xyz[1]) : new Point(xyz[0], xyz[1], xyz[2]);
  }
}
