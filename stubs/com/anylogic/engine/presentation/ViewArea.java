// Stand-in of the simulation engine's ViewArea: a named view of an agent, which is not rendered
// here.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;

public class ViewArea {

	public ViewArea(Agent agent, String title, double x, double y, double width, double height) {
	}
}
