/*
 * Runs one model replication per call to startRun and decides whether a Monte Carlo series may
 * stop. startRun builds a fresh engine, creates the root agent by reflection, runs it to its stop
 * condition, reads a result through the experiment's expression method and adds it to the caller's
 * StatisticsDiscrete. From the second result, once minReps is reached, it turns the spread of the
 * results into a confidence half-width, compares that half-width as a share of the mean with the
 * accepted error, and appends points to the caller's datasets. The caller keeps the statistics,
 * datasets, done list and progress bar across calls and keeps calling until true comes back.
 */
package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentConstants;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExperimentCustom;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.Utilities;
import com.anylogic.engine.analysis.DataSet;
import com.anylogic.engine.analysis.Plot;
import com.anylogic.engine.analysis.StatisticsDiscrete;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

//--------------------------------------------------------------------------
// Custom code for this experiment.
//--------------------------------------------------------------------------

public class CustomMonteCarloExperiment extends ExperimentCustom {

  /**
   * The constructor copies this into each new instance; main assigns the process arguments here
   * before constructing.
   */
  @AnyLogicInternalCodegenAPI
  public static String[] COMMAND_LINE_ARGUMENTS_xjal = new String[] {};

  public CustomMonteCarloExperiment(Object parentExperiment) {
    super(parentExperiment);
    setCommandLineArguments_xjal(COMMAND_LINE_ARGUMENTS_xjal);
  }

  public void run() {
  }

  /**
   * Solver tolerances and methods for engines this experiment sets up; startRun replaces the time
   * unit on its own engine with modelUnits.
   */
  @AnyLogicInternalCodegenAPI
  public void setupEngine_xjal(Engine engine) {
    engine.setATOL(0.00001D);
    engine.setRTOL(0.00001D);
    engine.setTTOL(0.00001D);
    engine.setHTOL(0.001D);
    engine.setSolverODE(Engine.SOLVER_ODE_EULER);
    engine.setSolverNAE(Engine.SOLVER_NAE_MODIFIED_NEWTON);
    engine.setSolverDAE(Engine.SOLVER_DAE_RK45_NEWTON);
    engine.setVMethods(427057);
    engine.setTimeUnit(AgentConstants.SECOND);
  }

  /**
   * Calls a one-argument method by name and returns its double result, or 0 after printing the
   * stack trace when lookup or invocation fails. The search covers methods declared on the
   * instance's superclass, not on its own class.
   */
  public static double invokeMethodSCDoubleWithArgs(final Object instance, final String methodName, final Class<?> argType, final Object argValue) {
    Class cl;
    Method methods[];
    Method method;
    double result = 0;
    try {	
      cl = instance.getClass().getSuperclass();
      methods = cl.getDeclaredMethods();
      method = null;

      // The loop never breaks, so when several declared methods share the name, the last one in
      // the array is used, whatever its parameter types.
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(methodName)) {
          method = methods[i];
        }
      }
      // argType matters only when no declared method has the name; getMethod also finds public
      // inherited methods.
      if (method == null)	{
        method = cl.getMethod(methodName, argType);
      }
      result = (double) method.invoke(instance, argValue);
      return result;
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Builds clazz with the first public constructor whose parameter count equals args.length and
   * whose types accept each non-null argument. It returns null when no constructor fits or
   * construction fails.
   */
  public static <T> T createInstanceWithArgs(final Class<T> clazz, final Object... args) {
    Constructor<?>[] constructors;
    Class parameterTypes[];
    T instance = null;
    try {
      constructors = clazz.getConstructors();
      for (Constructor<?> constructor : constructors) {
        parameterTypes = constructor.getParameterTypes();
        if (parameterTypes.length == args.length) {
          boolean match = true;
          for (int argIndex = 0; argIndex < args.length; argIndex++) {
            // A null argument matches any parameter type, so startRun's two nulls constrain only
            // the parameter count.
            if (args[argIndex] != null && !parameterTypes[argIndex].isAssignableFrom(args[argIndex].getClass())) {
              match = false;
              break;
            }
          }

          if (match) {
            instance = (T) constructor.newInstance(args);
            return instance;
          }
        }
      }
      return instance;
    } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
    return instance;
  }

  public static void invokeMethod(Object instance, String methodName) {
    try {
      Method method = instance.getClass().getMethod(methodName);
      method.invoke(instance);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs one replication with the given seed and returns true once the relative error is within
   * acceptablePercentError.
   */
  public boolean startRun(Class agentType, int seed, StatisticsDiscrete resultsCollection, double confCoeff, 
      double acceptablePercentError, int minReps, DataSet percentErrorChange, DataSet lowerBoundData, 
      DataSet meanData, DataSet upperBoundData, MonteCarloExperiment mce, TimeUnits modelUnits, 
      String stopOption, double startTime, double stopTime, Date startDate, 
      Date stopDate, Plot errorPercentPlot, Plot rangePlot, ArrayList<Integer> done, 
      int maximumReps, ShapeProgressBar progressBar) {
    Engine engine = createEngine();
    engine.setTimeUnit(modelUnits);
    engine.getDefaultRandomGenerator().setSeed(seed);
    engine.setStartTime(startTime);
    engine.setStartDate(startDate);

    // With any other stopOption neither a stop time nor a stop date is set here.
    if (stopOption.equals("stop at time")) {
      engine.setStopTime(stopTime);
    } else if (stopOption.equals("stop at date")) {
      engine.setStopDate(stopDate);
    }

    // create Top Object by engine
    Object root = createInstanceWithArgs(agentType, engine, null, null);
    // Parameters are reset after construction and before engine.start, so the run begins from the
    // default values.
    invokeMethod(root, "setParametersToDefaultValues");
    // start
    engine.start((Agent) root);
    // run
    engine.runFast();
    // stop
    engine.stop();

    // The result is taken after engine.stop, from the finished root agent, through the expression
    // method of mce.
    double expression = invokeMethodSCDoubleWithArgs(mce, "expression", Agent.class, root);
    resultsCollection.add(expression);

    boolean stop = false;
    double average = 0;
    double std = 0;
    double marginOfError = 0;
    double percentOfMean = 0;
    double lowerBound = 0;
    double upperBound = 0;

    // Keep track of the iterations
    int iterations = resultsCollection.count();
    // We can stop here if there are enough iterations
    if (iterations > 1 && iterations >= minReps) {
      // Calculate average, standard deviation, margin of error, and plotted error
      average = resultsCollection.mean();
      std = resultsCollection.deviation();

      // confCoeff times the standard error: with confCoeff 2, std 8 and 16 results the margin is 2
      // * 8 / 4 = 4, so a mean of 40 gives the range 36 to 44.
      marginOfError = confCoeff * (std / Math.sqrt(iterations));

      //Error Percent plot
      percentOfMean = marginOfError == 0 ? 0 : marginOfError / Math.abs(average);

      // percentOfMean is a ratio (3.92 / 50 = 0.0784, and so for a mean of -50), so
      // acceptablePercentError must be on that scale. A zero deviation gives a zero margin, which
      // stops at once; a zero mean with a margin never stops.
      if (percentOfMean <= acceptablePercentError) {
        stop = true;
      }
    }
    // When the statistics block is skipped, both bounds stay 0 and nothing is plotted.
    lowerBound = average - marginOfError;
    upperBound = average + marginOfError;

    //Update datasets and plots for the Steady State Detection
    if (iterations > 1 && iterations >= minReps) {
      percentErrorChange.add(iterations, percentOfMean);
      errorPercentPlot.updateData();

      // If the lower bound  is less than zero then add a point to make it zero
      if (lowerBound >= 0) {
        lowerBoundData.add(iterations, lowerBound);
        meanData.add(iterations, average);
        upperBoundData.add(iterations, upperBound);
        rangePlot.updateData();
      } else {
        // A negative lower bound is plotted at 0 while the mean and upper bound keep their values:
        // mean 3 and margin 4 give the points 0, 3 and 7.
        lowerBoundData.add(iterations, 0.0);
        meanData.add(iterations, average);
        upperBoundData.add(iterations, upperBound);
        rangePlot.updateData();
      }
    }

    // Edit the progress bar max to reflect the actual iteration amount
    if (stop) {
      // done gains one element on the stopping call, so the caller can see that the series is
      // finished.
      done.add(1);
      int iterationsNotNeeded = maximumReps - resultsCollection.count();
      // Shrinks the bar by the replications that will not run: with maximumReps 100 and 40
      // results, 60 are dropped and a maximum of 100 becomes 40.
      progressBar.setRange(0, progressBar.getMax() - iterationsNotNeeded);
    }
    return stop;
  }

  @AnyLogicInternalCodegenAPI
  public static void main(String[] args) {
    // This is stored before the constructor runs because the constructor reads this static field.
    COMMAND_LINE_ARGUMENTS_xjal = args;
    Utilities.prepareBeforeExperimentStart_xjal(CustomMonteCarloExperiment.class);

    CustomMonteCarloExperiment ex = new CustomMonteCarloExperiment(null);
    ex.setCommandLineArguments_xjal(args);
    ex.run();
  }
}
