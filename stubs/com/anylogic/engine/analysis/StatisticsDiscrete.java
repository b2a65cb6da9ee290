// Stand-in of the simulation engine's StatisticsDiscrete: count, mean and sample standard
// deviation of the values added.
package com.anylogic.engine.analysis;

public class StatisticsDiscrete {

	private int count;
	private double mean;
	private double sumOfSquaredDeviations;

	public void add(double value) {
		count++;
		double delta = value - mean;
		mean += delta / count;
		sumOfSquaredDeviations += delta * (value - mean);
	}

	public int count() {
		return count;
	}

	public double mean() {
		return mean;
	}

	/** Sample standard deviation, with n - 1 in the denominator. */
	public double deviation() {
		return count < 2 ? 0 : Math.sqrt(sumOfSquaredDeviations / (count - 1));
	}
}
