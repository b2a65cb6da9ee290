// Stand-in of the simulation engine's Level: a presentation level, which is not rendered here.
package com.anylogic.engine.markup;

import com.anylogic.engine.Agent;

public class Level {

	public Level(Agent agent, String name, int drawMode, double z, boolean visible, boolean interactive) {
	}

	public void addAll(Object... elements) {
	}

	public void initialize() {
	}
}
