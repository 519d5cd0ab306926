/*
 * Builds a name map that relabels a boolean writable's active, inactive and emergency actions with
 * lexicon references made from its trueText and falseText facets, then adds that map to the
 * component as a hidden, read-only "displayNames" slot. The public method reads both facets and
 * threads one map through the two private helpers. Each helper adds two entries and returns the
 * new map.
 */
package com.tridium.aaphp.ui;

import javax.baja.control.BBooleanWritable;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.util.BNameMap;

/**
 * Common support for renaming the active/inactive actions of a
 * BBooleanWritable using the trueText and falseText facets.
 */
public class AaPhpBooleanWritableActionSupport
{

/**
  * Add lexicon based display names for the actions if the facets exist.
  */
  public static void renameActiveInactiveActions (
      BBooleanWritable comp, BFacets facets)
  {
    if (facets != null)
    {
      // A missing facet comes back as null, so each side is renamed only when its own facet is
      // present, and nothing is added when both are missing.
      String trueText = facets.gets("trueText", null);
      String falseText = facets.gets("falseText", null);
      if (trueText != null || falseText != null)
      {
        // Each helper returns a new map built on top of the one passed in, so the result has to be
        // reassigned for the entries to accumulate.
        BNameMap map = BNameMap.NULL;
        if (trueText != null)
          map = renameActiveActions(map, trueText);
        if (falseText != null)
          map = renameInactiveActions(map, falseText);

        // The flags keep the slot read-only and hidden, and keep its addition out of the audit
        // trail.
        comp.add("displayNames", map, Flags.READONLY | Flags.HIDDEN | Flags.NO_AUDIT);
      }
    }
  }

//////////////////////////////////////////////////////////////////
// Impl
//////////////////////////////////////////////////////////////////

  private static final BNameMap renameActiveActions(BNameMap nameMap, String text)
  {
    // For example, trueText "On" names the emergency active action "%lexicon(aaphp:Emergency)%
    // %lexicon(aaphp:On)%" and the active action "%lexicon(aaphp:On)%", with the facet text used
    // as the lexicon key.
    nameMap = BNameMap.make(nameMap,
        BBooleanWritable.emergencyActive.getName(),
        new StringBuffer("%lexicon(aaphp:Emergency)% %lexicon(aaphp:")
        .append(text).append(")%").toString());

    nameMap = BNameMap.make(nameMap,
        BBooleanWritable.active.getName(),
        new StringBuffer("%lexicon(aaphp:")
        .append(text).append(")%").toString()
      );

    return nameMap;
  }

  /**
   * Mirrors renameActiveActions for the inactive and emergencyInactive actions, taking its text
   * from falseText.
   */
  private static final BNameMap renameInactiveActions(BNameMap nameMap, String text)
  {
    nameMap = BNameMap.make(nameMap,
        BBooleanWritable.emergencyInactive.getName(),
        new StringBuffer("%lexicon(aaphp:Emergency)% %lexicon(aaphp:")
        .append(text).append(")%").toString());

    nameMap = BNameMap.make(nameMap,
        BBooleanWritable.inactive.getName(),
        new StringBuffer("%lexicon(aaphp:")
        .append(text).append(")%").toString()
      );

    return nameMap;
  }
}
