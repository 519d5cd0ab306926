/*
 * Clears a forced value on a control point whose proxy is a BAaPhpStarProxyExt. The action
 * declares no parameter and no facets. Invoking checks only the owner and proxy types before
 * calling resetCvOverride.
 */
package com.tridium.aaphp.point;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAaPhpCvResetOverrideAction extends BAction
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpCvResetOverrideAction.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public Type getParameterType()
  {
    return null;
  }

  public BValue getParameterDefault()
  {
    return null;
  }

  public BFacets getFacets()
  {
    return BFacets.NULL;
  }

  public BValue invoke(BComponent owner, BValue param)
  {
    if (!(owner instanceof BControlPoint))
      throw new IllegalArgumentException("Setpoint cannot be invoked on " + owner.getType());

    BControlPoint point = (BControlPoint)owner;
    Type proxyType = point.getProxyExt().getType();

    // Unlike the override action, no value type is checked here, and param is passed on as given.
    if (!proxyType.is(BAaPhpStarProxyExt.TYPE))
      throw new IllegalArgumentException("Setpoint cannot be invoked on proxy point type " + proxyType);

    ((BAaPhpStarProxyExt) point.getProxyExt()).resetCvOverride(param, null);

    // The outcome of the reset is not checked; TRUE is returned once the call has been made.
    return BBoolean.TRUE;
  }

  public Type getReturnType()
  {
    return null;
  }

}
