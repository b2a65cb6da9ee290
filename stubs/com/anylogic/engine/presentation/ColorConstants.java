// Stand-in of the simulation engine's ColorConstants: only the colour that this project uses.
package com.anylogic.engine.presentation;

import java.awt.Color;

public interface ColorConstants {
	Color black = Color.black;
}
