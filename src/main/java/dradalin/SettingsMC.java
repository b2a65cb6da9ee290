/*
 * Stores two license settings as agent parameters: a token string and a checkNewVersion flag. When
 * the agent is created, it starts a LicenseCheck agent with those settings under the same owner.
 * The parameters can be read and written by name through setParameter and getParameter, or through
 * the set_ methods that fire change hooks. doCreate assigns version and builds the empty level,
 * presentation and icon. onCreate then hands token, the mode "MONTECARLO", checkNewVersion and
 * version to LicenseCheck.
 */
package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.LinkToAgentAnimationSettings;
import com.anylogic.engine.LinkToAgentAnimationSettingsImpl;
import com.anylogic.engine.LinkToAgentCollection;
import com.anylogic.engine.LinkToAgentStandardImpl;
import com.anylogic.engine.Scale;
import com.anylogic.engine.markup.Level;
import com.anylogic.engine.presentation.ColorConstants;
import com.anylogic.engine.presentation.ShapeModelElementsGroup;
import com.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.anylogic.engine.presentation.ViewArea;

import java.util.List;

import licensecheck.LicenseCheck;

public class SettingsMC extends com.anylogic.engine.Agent {

/**
 * Passed unchanged to LicenseCheck in onCreate; its default is null, so an agent whose token is
 * never assigned passes a null token.
 */
public String token;
/**
 * Fourth LicenseCheck argument; false unless assigned.
 */
public boolean checkNewVersion;
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public String _token_DefaultValue_xjal() {
	return null;
}
/**
 * The early return compares references, not text: a different String object with the same
 * characters still fires onChange_token_xjal and onChange, while reassigning the same object fires
 * nothing.
 */
public void set_token(String value) { if(value == token) return; String oldValue = token; token = value; onChange_token_xjal(oldValue); onChange(); }
protected void onChange_token() { onChange_token_xjal(token); }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
protected void onChange_token_xjal(String oldValue) { }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public boolean _checkNewVersion_DefaultValue_xjal() {
	return false;
}
/**
 * Default value: boolean checkNewVersion()  {    return false;  }
 */
public void set_checkNewVersion(boolean value) { if(value == checkNewVersion) return; boolean oldValue = checkNewVersion; checkNewVersion = value; onChange_checkNewVersion_xjal(oldValue); onChange(); }
/**
 * Default value: boolean checkNewVersion()  {    return false;  }
 */
protected void onChange_checkNewVersion() { onChange_checkNewVersion_xjal(checkNewVersion); }
/**
 * Default value: boolean checkNewVersion()  {    return false;  }
 */
@com.anylogic.engine.AnyLogicInternalCodegenAPI
protected void onChange_checkNewVersion_xjal(boolean oldValue) { }
/**
 * The superclass resets its own parameters first; then token goes back to null and checkNewVersion
 * to false.
 */
@Override
public void setParametersToDefaultValues() {
super.setParametersToDefaultValues();
token = _token_DefaultValue_xjal();
checkNewVersion = _checkNewVersion_DefaultValue_xjal();
}
/**
 * With callOnChange true the value goes through the matching set_ method and its hooks; otherwise
 * the field is written silently. Unknown names fall through to the superclass, whose answer is
 * returned.
 */
@Override
public boolean setParameter(String name, Object value, boolean callOnChange) {
switch(name) {
case "token": {
if(callOnChange) set_token((String) value);
else token = (String) value;
return true;
}
case "checkNewVersion": {
// The cast unboxes a Boolean, so a null value throws NullPointerException and any other object
// type throws ClassCastException.
if(callOnChange) set_checkNewVersion((boolean) value);
else checkNewVersion = (boolean) value;
return true;
}
default: return super.setParameter(name, value, callOnChange);
}
}
@Override
@SuppressWarnings("unchecked")
public<T> T getParameter(String name) {
switch(name) {
case "token": return (T) token;
// The flag is boxed to Boolean so it fits the generic return type T.
case "checkNewVersion": return (T) (Boolean) checkNewVersion;
default: return super.<T>getParameter(name);
}
}
/**
 * Static, so every SettingsMC shares the one array built on the first getParameterNames call.
 */
static private String[] parameterNames;
@Override
/**
 * @return A list of names of all parameters.
 */
public String[] getParameterNames() {
    String[] result = parameterNames;
    // Built once: the superclass names followed by "token" and "checkNewVersion", so three
    // superclass names give a cached array of five.
    if (result == null) {
        java.util.List<String> list = new java.util.ArrayList<>(java.util.Arrays.asList(super.getParameterNames()));
        list.add("token");
        list.add("checkNewVersion");
        result = list.toArray(new String[list.size()]);
        parameterNames = result;
    }
    return result;
}

public LicenseCheck license;

@com.anylogic.engine.AnyLogicInternalCodegenAPI
private static java.util.Map<String, com.anylogic.engine.elements.IElementDescriptor> elementDesciptors_xjal = createElementDescriptors(SettingsMC.class);
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public java.util.Map<String, com.anylogic.engine.elements.IElementDescriptor> getElementDesciptors() { return elementDesciptors_xjal; }

@com.anylogic.engine.AnyLogicCustomProposalPriority(type = com.anylogic.engine.AnyLogicCustomProposalPriority.Type.STATIC_ELEMENT)
public static final Scale scale = new Scale(10.000000);
@com.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _STATECHART_COUNT_xjal = 0;
public Scale getScale() { return scale; }
private double _datasetUpdateTime_xjal() { return time(); }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public int getViewAreas(java.util.Map<String, ViewArea> output) {
    if (output != null) {
        output.put("_origin_VA", _origin_VA);
    }
    // Counts this agent's one view area on top of the superclass count, e.g. 1 + 0 = 1; a null map
    // still yields the count.
    return 1 + super.getViewAreas(output);
}
public ViewArea _origin_VA = new ViewArea(this, "[Origin]", 0, 0,1000,600);
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public boolean isPublicPresentationDefined() {
return false;
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
protected static final int _SHAPE_NEXT_ID_xjal = 1;
protected Level level;
private Level[] _getLevels_xjal;
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public boolean isEmbeddedAgentPresentationVisible(com.anylogic.engine.Agent agent) {
return super.isEmbeddedAgentPresentationVisible(agent);
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void _initialize_level_xjal() {
level.addAll(
);}
public Level[] getLevels() { return _getLevels_xjal; }
protected ShapeTopLevelPresentationGroup presentation;
protected ShapeModelElementsGroup icon;
@com.anylogic.engine.AnyLogicCustomSerialization(com.anylogic.engine.AnyLogicCustomSerializationMode.REFERENCE)
public transient RealMain realMain;
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void _createPersistentElementsBP0_xjal() {
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void _createPersistentElementsAP0_xjal() {
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void _createPersistentElementsBS0_xjal() {
}
/**
 * The single level becomes the only element of the array getLevels returns; _initialize_level_xjal
 * adds no shapes to it.
 */
private void instantiatePersistentElements_xjal() {
level = new Level(this, "level", SHAPE_DRAW_2D3D, 0.000000, true, true);
{ Level[] _xjal_array = { level }; _getLevels_xjal = _xjal_array; }
_createPersistentElementsBP0_xjal();
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public ShapeTopLevelPresentationGroup getPresentationShape() { return presentation; }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public ShapeModelElementsGroup getModelElementsShape() { return icon; }
/**
 * Construction raises error with the agent name whenever no owner is set; otherwise the level and
 * the realMain reference are set up.
 */
public SettingsMC(com.anylogic.engine.Engine engine_xjal, com.anylogic.engine.Agent owner_xjal, com.anylogic.engine.AgentList<? extends SettingsMC> ownerPopulation_xjal) { super(engine_xjal, owner_xjal, (com.anylogic.engine.AgentList)ownerPopulation_xjal); if(getOwner() == null) error("You need to define a valid token in " + getName()); instantiateBaseStructureThis_xjal(); }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public void onOwnerChanged_xjal() { super.onOwnerChanged_xjal(); setupReferences_xjal(); }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public void instantiateBaseStructure_xjal() { super.instantiateBaseStructure_xjal(); instantiateBaseStructureThis_xjal();}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void instantiateBaseStructureThis_xjal() { instantiatePersistentElements_xjal(); setupReferences_xjal();}
/**
 * realMain is the owner when that owner is a RealMain and null otherwise; onOwnerChanged_xjal
 * calls this again so the reference follows a change of owner.
 */
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void setupReferences_xjal() { realMain = get_RealMain(); }
public SettingsMC() { super(); if(getOwner() == null) error("You need to define a valid token in " + getName()); }
/**
 * The given token and flag are stored after markParametersAreSet, and they are the values onCreate
 * later passes to LicenseCheck.
 */
public SettingsMC(String token,boolean checkNewVersion) { super(); if(getOwner() == null) error("You need to define a valid token in " + getName()); markParametersAreSet(); this.token = token; this.checkNewVersion = checkNewVersion; }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public void doCreate() {
    super.doCreate();
	// Fills version early in creation; onCreate relies on it being "0.1.0" rather than null when
	// it builds the LicenseCheck.
	setupPlainVariables_SettingsMC_xjal();
	_createPersistentElementsAP0_xjal();
	_initialize_level_xjal();
	// The level is initialized before the next line wraps it in the top-level presentation group.
	level.initialize();
	presentation = new ShapeTopLevelPresentationGroup(this, true, 0, 0, 0, 0, new Object[] {level});
	icon = new ShapeModelElementsGroup(this, getElementProperty("dradalin.SettingsMC.icon", "modelElementDescriptors"));
	icon.setIconOffsets(0, 0);
	setupInitialConditions_xjal(SettingsMC.class);
	_createPersistentElementsBS0_xjal();
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public void doStart() {
	super.doStart();
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public void setupPlainVariables_xjal() {
	setupPlainVariables_SettingsMC_xjal();
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private void setupPlainVariables_SettingsMC_xjal() {
version = "0.1.0";
}
/**
 * Yields null instead of failing when there is no owner or the owner is not a RealMain.
 */
public RealMain get_RealMain() { com.anylogic.engine.Agent owner = getOwner(); if (owner instanceof RealMain) { return (RealMain)owner; } return null; }
public LinkToAgentCollection<? extends com.anylogic.engine.Agent,? extends com.anylogic.engine.Agent> getLinkToAgentStandard_xjal() { return connections; }
@com.anylogic.engine.AnyLogicInternalCodegenAPI
@Override
public void drawLinksToAgents(boolean underAgents, com.anylogic.engine.presentation.LinkToAgentAnimator animator_xjal) {
super.drawLinksToAgents(underAgents, animator_xjal);
// Links are drawn only in the pass beneath agents; the other pass stops after the superclass call.
if (!underAgents) {return;}
animator_xjal.drawLink(this, connections, true, true);
}
@com.anylogic.engine.AnyLogicInternalCodegenAPI
public static LinkToAgentAnimationSettings _connections_commonAnimationSettings_xjal = new LinkToAgentAnimationSettingsImpl(false, ColorConstants.black, 1.000000, LINE_STYLE_SOLID, ARROW_NONE, 0.000000);
/**
 * Drawn by drawLinksToAgents with the shared settings: black solid lines of width 1 and no arrows.
 */
public LinkToAgentCollection<Agent, Agent> connections = new LinkToAgentStandardImpl(this, _connections_commonAnimationSettings_xjal);
@com.anylogic.engine.AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -8607881700238972822L;

@Override
public AgentList<? extends SettingsMC> getPopulation() { return super.getPopulation(); }
@Override
public List<? extends SettingsMC> agentsInRange(double distance) { return super.agentsInRange(distance);}
/**
 * Assigned only by setupPlainVariables_SettingsMC_xjal and read only in onCreate.
 */
private String version;
@Override
public void onCreate() { super.onCreate();
		// The license check runs as an agent under the same owner
		this.license = new LicenseCheck(this.token,"MONTECARLO", 0.0, checkNewVersion, version);
		// The new agent is kept in license. The mode string "MONTECARLO" is the only LicenseCheck
		// argument that differs from SettingsOpt.
		this.license.createAndStart(this.getOwner());
}
}
