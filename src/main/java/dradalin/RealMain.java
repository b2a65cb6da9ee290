package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;

/**
 * The owner of the settings agents.
 */
public class RealMain extends Agent {

	public RealMain(Engine engine, Agent owner, AgentList population) {
		super(engine, owner, population);
	}
}
