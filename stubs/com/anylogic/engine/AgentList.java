// Stand-in of the simulation engine's AgentList: a population of agents, with no members called.
package com.anylogic.engine;

public class AgentList<T extends Agent> {
}
