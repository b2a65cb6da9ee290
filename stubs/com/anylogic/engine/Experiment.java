// Stand-in of the simulation engine's Experiment: the base of the experiments that create engines.
package com.anylogic.engine;

public abstract class Experiment {

	public abstract void run();
}
