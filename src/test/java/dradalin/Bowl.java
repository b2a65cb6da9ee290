package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;

/**
 * A test model: value is level + (x - 3)^2 + (y - 1)^2 plus a normal draw of the given spread.
 */
public class Bowl extends Agent {
	public double x = 3;
	public int y = 1;
	public boolean flag;
	public double level = 100;
	public double spread = 1;
	public double value;

	public Bowl(Engine engine, Agent owner, AgentList population) {
		super(engine, owner, population);
	}

	@Override
	public void onStartup() {
		value = level + (x - 3) * (x - 3) + (y - 1) * (y - 1) + spread * getEngine().getDefaultRandomGenerator().nextGaussian();
	}
}
