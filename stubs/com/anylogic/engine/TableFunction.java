// Stand-in of the simulation engine's TableFunction: linear between the points, the end value
// outside them.
package com.anylogic.engine;

public class TableFunction {

	private final double[] arguments;
	private final double[] values;

	public TableFunction(double[] arguments, double[] values) {
		this.arguments = arguments;
		this.values = values;
	}

	public double get(double x) {
		int last = arguments.length - 1;
		if (x <= arguments[0]) {
			return values[0];
		}
		if (x >= arguments[last]) {
			return values[last];
		}
		int i = 1;
		while (arguments[i] < x) {
			i++;
		}
		double share = (x - arguments[i - 1]) / (arguments[i] - arguments[i - 1]);
		return values[i - 1] + share * (values[i] - values[i - 1]);
	}
}
