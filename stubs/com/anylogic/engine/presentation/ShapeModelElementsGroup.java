// Stand-in of the simulation engine's ShapeModelElementsGroup: an agent's icon, not rendered here.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

public class ShapeModelElementsGroup {

	public ShapeModelElementsGroup(Agent agent, Object elementDescriptors) {
	}

	public void setIconOffsets(double x, double y) {
	}
}
