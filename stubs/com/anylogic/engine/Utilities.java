// Stand-in of the simulation engine's Utilities: only the functions that this project calls.
package com.anylogic.engine;

public final class Utilities {

	private Utilities() {
	}

	/** a / b, or 0 when b is 0. */
	public static double zidz(double a, double b) {
		return b == 0 ? 0 : a / b;
	}

	public static void traceln(Object o) {
		System.out.println(o);
	}

	public static void prepareBeforeExperimentStart_xjal(Class<?> experimentClass) {
	}
}
