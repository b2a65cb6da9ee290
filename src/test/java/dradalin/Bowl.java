package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;

/**
 * A test model: value is level + (x - 3)^2 + (y - 1)^2, plus 1 unless flag is set, plus a normal
 * draw of the given spread. Its least value, level, is at x 3, y 1 with flag set.
 */
public class Bowl extends Agent {
	public double x = 3;
	public int y = 1;
	public boolean flag = true;
	public double level = 100;
	public double spread = 0;
	public double value;

	public Bowl(Engine engine, Agent owner, AgentList population) {
		super(engine, owner, population);
	}

	@Override
	public void onStartup() {
		value = level + (x - 3) * (x - 3) + (y - 1) * (y - 1) + (flag ? 0 : 1)
				+ spread * getEngine().getDefaultRandomGenerator().nextGaussian();
	}
}
