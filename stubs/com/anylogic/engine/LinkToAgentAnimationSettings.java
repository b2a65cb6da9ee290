// Stand-in of the simulation engine's LinkToAgentAnimationSettings: how links are drawn.
package com.anylogic.engine;

public interface LinkToAgentAnimationSettings {
}
