// Stand-in of the simulation engine's AnyLogicCustomSerializationMode.
package com.anylogic.engine;

public enum AnyLogicCustomSerializationMode {
	REFERENCE
}
