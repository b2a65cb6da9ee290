// Stand-in of the simulation engine's AgentConstants: only the constants that this project uses.
package com.anylogic.engine;

public interface AgentConstants {
	TimeUnits SECOND = TimeUnits.SECOND;
	int SHAPE_DRAW_2D3D = 0;
	int LINE_STYLE_SOLID = 0;
	int ARROW_NONE = 0;
}
