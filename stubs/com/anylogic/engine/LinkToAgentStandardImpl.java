// Stand-in of the simulation engine's LinkToAgentStandardImpl: an agent's standard links, with no
// members called.
package com.anylogic.engine;

public class LinkToAgentStandardImpl implements LinkToAgentCollection<Agent, Agent> {

	public LinkToAgentStandardImpl(Agent agent, LinkToAgentAnimationSettings settings) {
	}
}
