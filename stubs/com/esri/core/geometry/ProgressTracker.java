// Stand-in for Esri's geometry library: the type of an operator's last argument.
package com.esri.core.geometry;

public interface ProgressTracker {
}
