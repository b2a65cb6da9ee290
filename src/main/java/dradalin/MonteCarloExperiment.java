package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.TableFunction;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.analysis.DataSet;
import com.anylogic.engine.analysis.Plot;
import com.anylogic.engine.analysis.StatisticsDiscrete;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.TDistribution;

/**
 * Experiment agent that repeats a stand-alone model. A model subclasses it, overrides expression,
 * the output of one replication, and sets the parameters below before the agent starts.
 */
public class MonteCarloExperiment extends Agent {

	public Class agentType;
	public TimeUnits modelUnits = SECOND;
	// "stop at time" or "stop at date"
	public String stopOption = "stop at time";
	public double startTime = 0;
	public double stopTime = 100;
	public Date startDate;
	public Date stopDate;
	// 0.8, 0.9, 0.95, 0.98 or 0.99
	public double confidenceLevel = 0.95;
	// The margin of error as a ratio of the mean, e.g. 0.05
	public double acceptablePercentError = 0.05;
	public int minReps = 2;
	public int maximumReps = 100;
	// Stop once the margin of error is acceptable; otherwise run all maximumReps replications
	public boolean stopAtAcceptableError = true;

	public StatisticsDiscrete resultsCollection = new StatisticsDiscrete();
	public DataSet percentErrorChange = new DataSet();
	public DataSet lowerBoundData = new DataSet();
	public DataSet meanData = new DataSet();
	public DataSet upperBoundData = new DataSet();
	public Plot errorPercentPlot = new Plot();
	public Plot rangePlot = new Plot();
	public ShapeProgressBar progressBar = new ShapeProgressBar();
	public ArrayList<Integer> done = new ArrayList<>();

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
	 * Runs the replications, each with a new custom experiment and its own seed.
	 */
	@Override
	public void onStartup() {
		progressBar.setRange(0, maximumReps);
		for (int rep = 0; rep < maximumReps; rep++) {
			if (stopAtAcceptableError) {
				if (new CustomMonteCarloExperiment(getExperiment()).startRun(agentType, uniform_discr(1, 100000),
						resultsCollection, findZvalue.get(confidenceLevel), acceptablePercentError, minReps,
						percentErrorChange, lowerBoundData, meanData, upperBoundData, this, modelUnits, stopOption,
						startTime, stopTime, startDate, stopDate, errorPercentPlot, rangePlot, done, maximumReps,
						progressBar)) {
					break;
				}
			} else {
				new CustomMonteCarloExperiment1(getExperiment()).startRun(agentType, uniform_discr(1, 100000),
						resultsCollection, this, modelUnits, stopOption, startTime, stopTime, startDate, stopDate,
						maximumReps, percentErrorChange, confidenceLevel, minReps, errorPercentPlot, lowerBoundData,
						upperBoundData, meanData, rangePlot);
			}
		}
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
