// Stand-in of the simulation engine's ShapeProgressBar: keeps its range; nothing is drawn.
package com.anylogic.engine.presentation;

public class ShapeProgressBar {

	private double min;
	private double max;

	public void setRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMax() {
		return max;
	}
}
