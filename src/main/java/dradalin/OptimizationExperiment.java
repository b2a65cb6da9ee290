package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.TableFunction;

/**
 * Experiment agent of the genetic algorithm. A model subclasses it and overrides expression, the
 * value to minimise, and the hooks it needs.
 */
public class OptimizationExperiment extends Agent {

	public TableFunction findTvalueconfLevel80 = MonteCarloExperiment.tTable(0.8);
	public TableFunction findTvalueconfLevel90 = MonteCarloExperiment.tTable(0.9);
	public TableFunction findTvalueconfLevel95 = MonteCarloExperiment.tTable(0.95);
	public TableFunction findTvalueconfLevel98 = MonteCarloExperiment.tTable(0.98);
	public TableFunction findTvalueconfLevel99 = MonteCarloExperiment.tTable(0.99);
	public TableFunction findZvalue = MonteCarloExperiment.zTable();

	public OptimizationExperiment(Engine engine, Agent owner, AgentList population) {
		super(engine, owner, population);
	}

	/**
	 * The output of one replication, read from its root agent.
	 */
	public double expression(Agent root) {
		return 0;
	}

	public void beforeSimulationRun(Agent root) {
	}

	public void afterSimulationRun(Agent root) {
	}

	public void beforeIteration(Agent root) {
	}

	public void afterIteration(Agent root) {
	}
}
