// Stand-in of the simulation engine's LinkToAgentAnimator: draws an agent's links.
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;
import com.anylogic.engine.LinkToAgentCollection;

public interface LinkToAgentAnimator {

	void drawLink(Agent agent, LinkToAgentCollection links, boolean bidirectional, boolean underAgents);
}
