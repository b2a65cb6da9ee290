// Stand-in of the simulation engine's Plot: a chart of data sets. A renderer is not rebuilt, so
// updating it does nothing.
package com.anylogic.engine.analysis;

public class Plot {

	public void updateData() {
	}
}
