package com.tridium.aaphp.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 Use the BAaPhpStarPointFolder to group points under 
 the BAaPhpStarPointDeviceExt.
*/
public class BAaPhpStarPointFolder
    extends BAaPhpPointFolder
{
///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpStarPointFolder.class);

static Class cachedClass;
// Resolves a class by name; unless keepArray is set, an array descriptor yields its component type.
static Class loadClass( String className, boolean keepArray )
{
try {
Class c = Class.forName(className); return keepArray ? c : c.getComponentType();}
catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
}
}
