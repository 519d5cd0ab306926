/*
 * Lets a user force a new value onto a control point whose proxy is a BAaPhpStarProxyExt. The
 * parameter type comes from the hidden parameterTypeSpec, and the parameter's facets come from the
 * parent point's out slot. Invoking checks the owner, its proxy type and the value's type before
 * handing the value to setCvOverride.
 */
package com.tridium.aaphp.point;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BAaPhpCvOverrideAction extends BAction
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "parameterTypeSpec"

  /**
   * Slot for the <code>parameterTypeSpec</code> property.
   * @see #getParameterTypeSpec
   * @see #setParameterTypeSpec
   */
  public static final Property parameterTypeSpec = newProperty(Flags.READONLY | Flags.HIDDEN, BTypeSpec.NULL, null);

  /**
   * Get the <code>parameterTypeSpec</code> property.
   * @see #parameterTypeSpec
   */
  public BTypeSpec getParameterTypeSpec() { return (BTypeSpec)get(parameterTypeSpec); }

  /**
   * Set the <code>parameterTypeSpec</code> property.
   * @see #parameterTypeSpec
   */
  public void setParameterTypeSpec(BTypeSpec v) { set(parameterTypeSpec, v, null); }

  //endregion Property "parameterTypeSpec"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpCvOverrideAction.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getParameterType()
  {
    Type type = null;
    try
    {
      // An unset spec means the action takes no parameter. A spec that fails to resolve is printed
      // and also yields null.
      if (getParameterTypeSpec().isNull())
        type = null;
      else
        type = getParameterTypeSpec().getResolvedType();
    }
    catch(Exception exc)
    {
      exc.printStackTrace();
    }

    return type;
  }

  @Override
  public BValue getParameterDefault()
  {
    BValue val = null;
    try
    {
      // An instance of the resolved type serves as the default. Any failure, including a failed
      // cast to BValue, is printed and gives null.
      if (getParameterTypeSpec().isNull())
        val = null;
      else
        val = (BValue)getParameterTypeSpec().getResolvedType().getInstance();
    }
    catch(Throwable thrown)
    {
      thrown.printStackTrace();
    }

    return val;
  }

  @Override
  public BFacets getFacets()
  {
    try
    {
      // Uses the out slot's facets, so the parameter is edited with the point's own units and
      // range. If the parent is missing or is not a control point, the failure is caught and NULL
      // facets are returned.
      BControlPoint point = (BControlPoint)getParent();
      return point.getSlotFacets(point.getOutProperty());
    }
    catch(Exception e)
    {
      return BFacets.NULL;
    }
  }

  @Override
  public BValue invoke(BComponent owner, BValue param)
  {
    if (!(owner instanceof BControlPoint))
      throw new IllegalArgumentException("Setpoint cannot be invoked on " + owner.getType());

    BControlPoint point = (BControlPoint)owner;
    Type proxyType = point.getProxyExt().getType();

    if (!proxyType.is(BAaPhpStarProxyExt.TYPE))
      throw new IllegalArgumentException("Setpoint cannot be invoked on proxy point type " + proxyType);

    // The parameter must be of the type of the value in the point's current status, or a subtype
    // of it. For example, a string cannot be pushed into a numeric point.
    if (!param.getType().is(point.getStatusValue().getValueValue().getType()))
      throw new IllegalArgumentException("Invalid Setpoint parameter type " + param.getType() + " for " + point);

    ((BAaPhpStarProxyExt) point.getProxyExt()).setCvOverride(param, null);

    // TRUE is returned even though getReturnType declares no return type.
    return BBoolean.TRUE;
  }

  @Override
  public Type getReturnType()
  {
    return null;
  }
}
