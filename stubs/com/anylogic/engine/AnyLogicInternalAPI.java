// Stand-in of the simulation engine's AnyLogicInternalAPI annotation: a marker with no effect.
package com.anylogic.engine;

public @interface AnyLogicInternalAPI {
}
