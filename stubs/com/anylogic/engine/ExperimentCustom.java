// Stand-in of the simulation engine's ExperimentCustom: an experiment that creates its own engines.
package com.anylogic.engine;

public abstract class ExperimentCustom extends Experiment {

	private final Object parentExperiment;
	private String[] commandLineArguments;

	public ExperimentCustom(Object parentExperiment) {
		this.parentExperiment = parentExperiment;
	}

	public void setCommandLineArguments_xjal(String[] commandLineArguments) {
		this.commandLineArguments = commandLineArguments;
	}

	public void setupEngine_xjal(Engine engine) {
	}

	public Engine createEngine() {
		Engine engine = new Engine();
		engine.experiment = this;
		setupEngine_xjal(engine);
		return engine;
	}
}
