/*
 * Runs one model replication per call to startRun and refreshes confidence-interval plots for a
 * Monte Carlo series, leaving the decision on when to finish to the caller. startRun creates an
 * engine and a root agent by reflection, runs the model, and adds the expression result to the
 * caller's statistics. It then picks a critical value: a t value from lookups on the
 * MonteCarloExperiment for up to 101 results, and a z value beyond that. From the second result,
 * once minReps is reached, it plots the relative error and the mean with its bounds. CustomClass
 * sends these lookups and a discrete uniform draw to the MonteCarloExperiment it wraps.
 */
package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentConstants;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.ExperimentCustom;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.Utilities;
import com.anylogic.engine.analysis.DataSet;
import com.anylogic.engine.analysis.Plot;
import com.anylogic.engine.analysis.StatisticsDiscrete;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

//--------------------------------------------------------------------------
// Custom code for this experiment.
//--------------------------------------------------------------------------

public class CustomMonteCarloExperiment1 extends ExperimentCustom {

  /**
   * The constructor copies this into each new instance; main puts the process arguments here
   * first.
   */
  @AnyLogicInternalCodegenAPI
  public static String[] COMMAND_LINE_ARGUMENTS_xjal = new String[] {};

  public CustomMonteCarloExperiment1(Object parentExperiment) {
    super(parentExperiment);
    setCommandLineArguments_xjal(COMMAND_LINE_ARGUMENTS_xjal);
  }

  public void run() {
  }

  /**
   * Tolerances and solvers for engines this experiment sets up; startRun sets its own engine's
   * time unit from modelUnits.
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
   * Inner helper bound to one MonteCarloExperiment; each method forwards to a member of that
   * agent.
   */
  public class CustomClass {
    private MonteCarloExperiment mainAgent;

    public CustomClass(MonteCarloExperiment mainAgent) {
      this.mainAgent = mainAgent;
    }

    public int uniformDiscreteMethod(int min, int max) {
      return mainAgent.uniform_discr(min, max);
    }

    public double findTvalueconfLevel80Method(double df) {
      return mainAgent.findTvalueconfLevel80.get(df);
    }

    public double findTvalueconfLevel90Method(double df) {
      return mainAgent.findTvalueconfLevel90.get(df);
    }

    public double findTvalueconfLevel95Method(double df) {
      return mainAgent.findTvalueconfLevel95.get(df);
    }

    public double findTvalueconfLevel98Method(double df) {
      return mainAgent.findTvalueconfLevel98.get(df);
    }

    public double findTvalueconfLevel99Method(double df) {
      return mainAgent.findTvalueconfLevel99.get(df);
    }

    /**
     * The argument is passed straight through as the lookup key; startRun passes the confidence
     * level here, not a count of degrees of freedom.
     */
    public double findZvalueMethod(double df) {
      return mainAgent.findZvalue.get(df);
    }

    /**
     * Selects a table by exact double equality, so only the literals 0.8, 0.90, 0.95, 0.98 and
     * 0.99 match and any other conf, such as 0.85, returns 0. For example, conf 0.95 with df 9
     * returns findTvalueconfLevel95.get(9).
     */
    public double findTvalue(double conf, double df) {
      double t = 0;

      if (conf == 0.8) {
        t = findTvalueconfLevel80Method(df);
      } else if (conf == 0.90) {
        t = findTvalueconfLevel90Method(df);
      } else if (conf == 0.95) {
        t = findTvalueconfLevel95Method(df);
      } else if (conf == 0.98) {
        t = findTvalueconfLevel98Method(df);
      } else if (conf == 0.99) {
        t = findTvalueconfLevel99Method(df);
      }
      return t;
    }

    public Experiment getExperimentMethod() {
      return mainAgent.getExperiment();
    }

  }

  /**
   * Calls a one-argument method declared on the instance's superclass and returns its double
   * result, or 0 after printing the stack trace on failure.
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

      // Without a break, the last declared method with the name wins, whatever its parameter
      // types.
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(methodName)) {
          method = methods[i];
        }
      }
      // argType is used only when the name is not declared there; getMethod also finds public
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
   * Uses the first public constructor whose parameter count matches and whose types accept every
   * non-null argument; null arguments fit any type, and null is returned when nothing fits.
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
   * Prints the instance's class with traceln, then calls a public no-argument method and returns
   * its double result, or 0 when reflection fails.
   */
  public static double invokeMethodDouble(Object instance, String methodName) {
    double result = 0;
    try {
      Utilities.traceln(instance.getClass());
      Method method = instance.getClass().getMethod(methodName);
      result = (double) method.invoke(instance);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Runs one replication and updates the error and range datasets; it returns nothing, so the
   * caller decides how many replications to run.
   */
  public void startRun(Class agentType, int seed, StatisticsDiscrete resultsCollection, 
      MonteCarloExperiment mce, TimeUnits modelUnits, String stopOption, double startTime, double stopTime, Date startDate, 
      Date stopDate, int maximumReps, DataSet errorPercentTemp, double confidenceLevel, int minReps, Plot errorPercentPlot, 
      DataSet lowerBoundDataset, DataSet upperBoundDataset, DataSet meanDataset, Plot rangePlot) {
    Engine engine = createEngine();
    engine.setTimeUnit(modelUnits);
    engine.getDefaultRandomGenerator().setSeed(seed);
    engine.setStartTime(startTime);
    engine.setStartDate(startDate);

    if (stopOption.equals("stop at time")) {
      engine.setStopTime(stopTime);
    } else if (stopOption.equals("stop at date")) {
      engine.setStopDate(stopDate);
    }

    // create Top Object by engine
    Object root = createInstanceWithArgs(agentType, engine, null, null);
    invokeMethod(root, "setParametersToDefaultValues");
    // A helper is created for each call around mce, and only the critical-value lookup uses it.
    CustomClass customClassInstance = new CustomClass(mce);
    // start
    engine.start((Agent) root);
    // run
    engine.runFast();
    // stop
    engine.stop();

    //Collect data and add it to the dataset  	
    double expression = invokeMethodSCDoubleWithArgs(mce, "expression", Agent.class, root);
    // The result is read after engine.stop from the finished root agent through the expression
    // method of mce.
    resultsCollection.add(expression);

    // Compute errors
    double tValue = 0;
    // Keep track of the iterations
    int iterations = resultsCollection.count();

    //Calculating the T-score value for up to 101 reps and the Z-score value for more than 101 reps
    if (iterations == 0 || iterations == 1) {
      // With fewer than two results there is no spread to scale, and the statistics block below is
      // skipped anyway.
      tValue = 0;
    } else if (iterations > 101) {
      // For simulations with over 101 repetitions, the T-score is approximated by the Z-score (df equal to infinity).
      tValue = customClassInstance.findZvalueMethod(confidenceLevel);
    } else {
      // Degrees of freedom are one less than the result count, so 10 results at confidence 0.95
      // look up the 0.95 table at 9.
      tValue = customClassInstance.findTvalue(confidenceLevel, iterations-1);
    } 

    double average = 0;
    double std = 0;
    double marginOfError = 0;
    double percentOfMean = 0;
    double lowerBound = 0;
    double upperBound = 0;

    // Only compute statistics once there are enough iterations
    if (iterations > 1 && iterations >= minReps) {
      // Calculate average, standard deviation, margin of error
      average = resultsCollection.mean();
      std = resultsCollection.deviation();

      // A tValue of 2.5 with std 6 and 9 results gives a margin of 2.5 * 6 / 3 = 5.
      marginOfError = tValue * (std / Math.sqrt(iterations));

      //Error Percent plot
      percentOfMean = marginOfError == 0 ? 0 : marginOfError / Math.abs(average);
      //Update the error dataset for the Steady State Detection
      errorPercentTemp.add(iterations, percentOfMean);
      // percentOfMean is the margin over the absolute mean: margin 5 with mean -40 gives 0.125,
      // and a zero margin gives 0 even when the mean is 0. Each point is keyed by the result
      // count.
      errorPercentPlot.updateData();

      //Calculates the Lower and Upper bounds for each data point
      lowerBound = average - marginOfError;
      upperBound = average + marginOfError;

      // If the lower bound  is less than zero then add a point to make it zero
      if (lowerBound >= 0) {
        lowerBoundDataset.add(iterations, lowerBound);
        meanDataset.add(iterations, average);
        upperBoundDataset.add(iterations, upperBound);
        rangePlot.updateData();
      } else {
        // A negative lower bound is drawn at 0 while the mean and upper bound stay unchanged: mean
        // 4 and margin 5 give the points 0, 4 and 9.
        lowerBoundDataset.add(iterations, 0.0);
        meanDataset.add(iterations, average);
        upperBoundDataset.add(iterations, upperBound);
        rangePlot.updateData();
      }
    }
  }

  @AnyLogicInternalCodegenAPI
  public static void main(String[] args) {
    // This is set before construction because the constructor reads this static field.
    COMMAND_LINE_ARGUMENTS_xjal = args;
    Utilities.prepareBeforeExperimentStart_xjal(CustomMonteCarloExperiment1.class);

    CustomMonteCarloExperiment1 ex = new CustomMonteCarloExperiment1(null);
    ex.setCommandLineArguments_xjal(args);
    ex.run();
  }
}
