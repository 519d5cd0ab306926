/*
 * Action that takes a BTime and passes it to the BAaPhpStarProxyExt of the control point it is
 * invoked on, through setTimeAttribute. Its default parameter is parsed from the point's current
 * string value as hh:mm or hh:mm:ss, and is midnight (0:00:00) for any other form or a parse
 * failure. The parameter editor's facets come from the point's out slot.
 */
package com.tridium.aaphp.point;

import java.util.StringTokenizer;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAaPhpSetTimeAction
    extends BAction
{
public BAaPhpSetTimeAction()
{
}

@Override
public Type getParameterType()
{
  return BTime.TYPE;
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

    int tokens;
    int hours = 0, seconds = 0;
    int minutes = 0;

    // accepts hh:mm or hh:mm:ss
    StringTokenizer tok = new StringTokenizer( ss, ":" );
    // StringTokenizer skips empty tokens, so "7::30" counts as two tokens and becomes 7:30:00; a
    // single token or four or more yields midnight.
    tokens = tok.countTokens();
    if( tokens == 2 )
    {
    	try
    	{
    		hours = Integer.parseInt( tok.nextToken() );
    		minutes = Integer.parseInt( tok.nextToken() );
    	}
    	catch( Exception x )
    	{
    		return BTime.make( 0, 0, 0 );
    	}
      // In the two-token case seconds keeps its initial 0, so "7:30" gives 7:30:00.
      return BTime.make( hours, minutes, seconds );
    }
    if( tokens == 3 )
    {
    	try
    	{
    		hours = Integer.parseInt( tok.nextToken() );
    		minutes = Integer.parseInt( tok.nextToken() );
    		seconds = Integer.parseInt( tok.nextToken() );
    	}
    	catch( Exception x )
    	{
    		return BTime.make( 0, 0, 0 );
    	}
    	// Three tokens fill all fields: "7:30:15" gives 7:30:15.
    	return BTime.make( hours, minutes, seconds );
    }
  }

  return BTime.make( 0, 0, 0 );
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
  // BAaPhpStarProxyExt type, and the parameter is a BTime. Each failure throws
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

  if (!parameter.getType().is(BTime.TYPE))
  {
    throw new IllegalArgumentException("Invalid Setpoint parameter type "
    + parameter.getType() + " for " + point);
  }

  BAaPhpStarProxyExt proxyExt = (BAaPhpStarProxyExt) point.getProxyExt();
  // A null context is passed; once the checks pass, BBoolean.TRUE is returned unless
  // setTimeAttribute throws.
  proxyExt.setTimeAttribute(parameter, null);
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
  public static final Type TYPE = Sys.loadType( BAaPhpSetTimeAction.class );
}
