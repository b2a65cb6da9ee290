// Stand-in of the simulation engine's Scale: keeps the value it is made with.
package com.anylogic.engine;

public class Scale {

	private final double value;

	public Scale(double value) {
		this.value = value;
	}
}
