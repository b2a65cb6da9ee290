// Stand-in of the simulation engine's ShapeTopLevelPresentationGroup: not rendered here.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

public class ShapeTopLevelPresentationGroup {

	public ShapeTopLevelPresentationGroup(Agent agent, boolean ispublic, double x, double y, double z,
			double rotation, Object[] shapes) {
	}
}
