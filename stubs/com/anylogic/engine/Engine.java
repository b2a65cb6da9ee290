// Stand-in of the simulation engine's Engine: keeps the run settings, starts the root agent and
// moves the model time to the stop time. It simulates no events; the solver settings are taken and
// ignored.
package com.anylogic.engine;

import java.util.Date;
import java.util.Random;

public class Engine {

	public static final int SOLVER_ODE_EULER = 0;
	public static final int SOLVER_NAE_MODIFIED_NEWTON = 0;
	public static final int SOLVER_DAE_RK45_NEWTON = 0;

	private final Random random = new Random();
	Experiment experiment;
	private TimeUnits timeUnit;
	private double startTime;
	private double stopTime;
	private Date startDate;
	private Date stopDate;
	private double time;

	public Engine() {
	}

	public Random getDefaultRandomGenerator() {
		return random;
	}

	public Experiment getExperiment() {
		return experiment;
	}

	public double time() {
		return time;
	}

	public void setTimeUnit(TimeUnits timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public void setStopTime(double stopTime) {
		this.stopTime = stopTime;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setStopDate(Date stopDate) {
		this.stopDate = stopDate;
	}

	public void start(Agent root) {
		time = startTime;
		root.create();
		root.start();
	}

	public void runFast() {
		time = stopTime;
	}

	public void stop() {
	}

	public void setATOL(double atol) {
	}

	public void setRTOL(double rtol) {
	}

	public void setTTOL(double ttol) {
	}

	public void setHTOL(double htol) {
	}

	public void setSolverODE(int solver) {
	}

	public void setSolverNAE(int solver) {
	}

	public void setSolverDAE(int solver) {
	}

	public void setVMethods(int vMethods) {
	}
}
