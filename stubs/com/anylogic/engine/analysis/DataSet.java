// Stand-in of the simulation engine's DataSet: a list of (x, y) points.
package com.anylogic.engine.analysis;

import java.util.ArrayList;

public class DataSet {

	private final ArrayList<double[]> points = new ArrayList<>();

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int size() {
		return points.size();
	}

	public double getY(int i) {
		return points.get(i)[1];
	}
}
