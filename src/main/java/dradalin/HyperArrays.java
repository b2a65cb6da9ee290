/*
 * Empty class marked for engine code generation; it declares no members.
 */
package dradalin;

import com.anylogic.engine.AnyLogicInternalCodegenAPI;

@AnyLogicInternalCodegenAPI
public class HyperArrays {

}
