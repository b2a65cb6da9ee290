package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.TableFunction;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.TDistribution;

/**
 * Experiment agent that repeats a stand-alone model. A model subclasses it and overrides
 * expression, the output of one replication.
 */
public class MonteCarloExperiment extends Agent {

	public TableFunction findTvalueconfLevel80 = tTable(0.8);
	public TableFunction findTvalueconfLevel90 = tTable(0.9);
	public TableFunction findTvalueconfLevel95 = tTable(0.95);
	public TableFunction findTvalueconfLevel98 = tTable(0.98);
	public TableFunction findTvalueconfLevel99 = tTable(0.99);
	public TableFunction findZvalue = zTable();

	public MonteCarloExperiment(Engine engine, Agent owner, AgentList population) {
		super(engine, owner, population);
	}

	/**
	 * Two-sided t critical values at the confidence level, for 1 to 100 degrees of freedom.
	 */
	static TableFunction tTable(double confLevel) {
		double[] df = new double[100];
		double[] t = new double[100];
		for (int i = 0; i < 100; i++) {
			df[i] = i + 1;
			t[i] = new TDistribution(df[i]).inverseCumulativeProbability((1 + confLevel) / 2);
		}
		return new TableFunction(df, t);
	}

	/**
	 * Two-sided normal critical values, by confidence level.
	 */
	static TableFunction zTable() {
		double[] levels = { 0.8, 0.9, 0.95, 0.98, 0.99 };
		double[] z = new double[levels.length];
		for (int i = 0; i < levels.length; i++) {
			z[i] = new NormalDistribution().inverseCumulativeProbability((1 + levels[i]) / 2);
		}
		return new TableFunction(levels, z);
	}

	/**
	 * The output of one replication, read from its root agent.
	 */
	public double expression(Agent root) {
		return 0;
	}
}
