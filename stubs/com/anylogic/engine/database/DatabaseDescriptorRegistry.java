// Stand-in of the simulation engine's DatabaseDescriptorRegistry: an empty registry that opens and
// closes.
package com.anylogic.engine.database;

public class DatabaseDescriptorRegistry implements AutoCloseable {

	@Override
	public void close() {
	}
}
