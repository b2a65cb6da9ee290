// Stand-in of the simulation engine's Agent class: only the members that this project calls.
// Creation, start-up, errors and random draws work; the presentation hooks are empty.
package com.anylogic.engine;

import com.anylogic.engine.elements.IElementDescriptor;
import com.anylogic.engine.presentation.LinkToAgentAnimator;
import com.anylogic.engine.presentation.ViewArea;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Agent implements AgentConstants {

	private Engine engine;
	private Agent owner;
	private AgentList population;

	public Agent() {
	}

	public Agent(Engine engine, Agent owner, AgentList population) {
		this.engine = engine;
		this.owner = owner;
		this.population = population;
	}

	public Engine getEngine() {
		return engine;
	}

	public Agent getOwner() {
		return owner;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public Experiment getExperiment() {
		return engine.getExperiment();
	}

	public void error(String errorText) {
		throw new RuntimeException(errorText);
	}

	public double time() {
		return engine.time();
	}

	/** Both ends included. */
	public int uniform_discr(int min, int max) {
		return min + engine.getDefaultRandomGenerator().nextInt(max - min + 1);
	}

	public void create() {
		doCreate();
		onCreate();
	}

	public void start() {
		doStart();
		onStartup();
	}

	public void createAndStart(Agent owner) {
		this.owner = owner;
		this.engine = owner.getEngine();
		create();
		start();
	}

	public void doCreate() {
	}

	public void onCreate() {
	}

	public void doStart() {
	}

	public void onStartup() {
	}

	public void setParametersToDefaultValues() {
	}

	protected void markParametersAreSet() {
	}

	/**
	 * Here no parameter is ever found: setParameter always returns false and getParameter null,
	 * where the engine's Agent sets or reads the named parameter.
	 */
	public boolean setParameter(String name, Object value, boolean callOnChange) {
		return false;
	}

	public <T> T getParameter(String name) {
		return null;
	}

	public String[] getParameterNames() {
		return new String[0];
	}

	public void onChange() {
	}

	protected static Map<String, IElementDescriptor> createElementDescriptors(Class<?> agentClass) {
		return Collections.emptyMap();
	}

	protected Object getElementProperty(String element, String property) {
		return null;
	}

	protected void setupInitialConditions_xjal(Class<?> agentClass) {
	}

	public int getViewAreas(Map<String, ViewArea> output) {
		return 0;
	}

	public boolean isEmbeddedAgentPresentationVisible(Agent agent) {
		return false;
	}

	public void onOwnerChanged_xjal() {
	}

	public void instantiateBaseStructure_xjal() {
	}

	public void drawLinksToAgents(boolean underAgents, LinkToAgentAnimator animator) {
	}

	public AgentList getPopulation() {
		return population;
	}

	/**
	 * Always empty here, where the engine's Agent returns the agents within the distance.
	 */
	public List agentsInRange(double distance) {
		return Collections.emptyList();
	}
}
