// Stand-in of the simulation engine's LinkToAgentAnimationSettingsImpl: takes the drawing settings
// and draws nothing.
package com.anylogic.engine;

import java.awt.Color;

public class LinkToAgentAnimationSettingsImpl implements LinkToAgentAnimationSettings {

	public LinkToAgentAnimationSettingsImpl(boolean drawLine, Color color, double width, int lineStyle,
			int arrowType, double arrowSize) {
	}
}
