// Stand-in of the simulation engine's LinkToAgentCollection: the links of an agent to others.
package com.anylogic.engine;

public interface LinkToAgentCollection<A extends Agent, B extends Agent> {
}
