/*
 * Action that takes a BAbsTime and passes it to the BAaPhpStarProxyExt of the control point it is
 * invoked on, through setDateAttribute. Its default parameter is parsed from the point's current
 * string value when that reads month/day/year, and is the current time otherwise. The parameter
 * editor's facets come from the point's out slot.
 */
package com.tridium.aaphp.point;

import java.util.StringTokenizer;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAaPhpSetDateAction
    extends BAction
{
public BAaPhpSetDateAction()
{
}

@Override
public Type getParameterType()
{
  return BAbsTime.TYPE;
}

@Override
public BValue getParameterDefault()
{
  // Assumes the parent is a BControlPoint; any other parent throws ClassCastException.
  BStatusValue sv = ((BControlPoint)getParent()).getOutStatusValue();
  if( sv instanceof BStatusString )
  {
    String ss = ((BStatusString)sv).getValue();
System.out.println( "ss = " + ss );

    int month=0, year=0;
    int date=0;

    // expects month/day/year
    StringTokenizer tok = new StringTokenizer( ss, "/" );
    // Only exactly three slash-separated tokens are parsed; any other count, a non-string status
    // or a non-numeric token yields BAbsTime.now().
    if( tok.countTokens() == 3 )
    {
    	try
    	{
    		month = Integer.parseInt( tok.nextToken() );
    		date = Integer.parseInt( tok.nextToken() );
    		year = Integer.parseInt( tok.nextToken() );
    	}
    	catch( Exception x )
    	{
    		return BAbsTime.now();
    	}
      // BMonth.make takes a zero-based index, hence month-1: a month token of 12 becomes index 11,
      // December.
      return BAbsTime.make( year, BMonth.make( month-1 ), date );
    }
  }

  return BAbsTime.now();
}

@Override
public BFacets getFacets()
{
  try
  {
    BControlPoint c = (BControlPoint)getParent();
    // Any failure, such as a missing or non-point parent, falls back to BFacets.NULL.
    return c.getSlotFacets( c.getOutProperty() );
  }
  catch( Exception x )
  {
    return BFacets.NULL;
  }
}

public BValue invoke(BComponent c, BValue parameter)
{
  // The checks run in order: the target is a control point, its proxy extension is a
  // BAaPhpStarProxyExt type, and the parameter is a BAbsTime. Each failure throws
  // IllegalArgumentException before anything is written.
  if (!(c instanceof BControlPoint))
  {
    throw new IllegalArgumentException("Setpoint cannot be invoked on "
    + c.getType());
  }

  BControlPoint point = (BControlPoint) c;
  Type proxyType = point.getProxyExt().getType();
  if (!proxyType.is(BAaPhpStarProxyExt.TYPE))
  {
    throw new IllegalArgumentException("Setpoint cannot be invoked on "
    + "proxy point type "+proxyType);
  }

  if (!parameter.getType().is(BAbsTime.TYPE))
  {
    throw new IllegalArgumentException("Invalid Setpoint parameter type "
    + parameter.getType() + " for " + point);
  }

  BAaPhpStarProxyExt proxyExt = (BAaPhpStarProxyExt) point.getProxyExt();
  // A null context is passed; once the checks pass, BBoolean.TRUE is returned unless
  // setDateAttribute throws.
  proxyExt.setDateAttribute(parameter, null);
  return BBoolean.TRUE;
}

@Override
public Type getReturnType()
{
  return null;
}

///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BAaPhpSetDateAction.class );
}
