// Stand-in of the simulation engine's TimeUnits: only the unit that this project uses.
package com.anylogic.engine;

public enum TimeUnits {
	SECOND
}
