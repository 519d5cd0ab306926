// Stand-in for Niagara Workbench (javax.baja.workbench.fieldeditor.BWbFieldEditor): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench.fieldeditor;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.DialogAnswers;
import javax.baja.workbench.BWbEditor;

import com.tridium.workbench.WbAgents;
import com.tridium.workbench.WbText;

/**
 * An editor of one value (a property's). makeFor finds the one for a value
 * (the fieldEditor facet, else the agents registered on its type).
 *
 * dialog(owner, title, value) edits a copy-free value in a dialog: each
 * property whose value has a field editor gets one (loaded with the value);
 * the dialog takes its answer from DialogAnswers: cancel (or none) returns
 * null; otherwise the pairs are applied in order and the value is returned:
 *   prop=text          a property without editor is set from the text;
 *                      one with an editor has the decoded value loaded into its editor
 *   prop.widget=text   the named widget of the property's editor gets the text as typed
 *                      (a button: click), e.g. destination.fileName=README
 *   prop.sub=text      a nested value's property (no editor)
 * Then each editor that was modified (or addressed) saves into its property.
 */
public abstract class BWbFieldEditor
  extends BWbEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);

  /** The field editor for value (the facet fieldEditor, else a registered agent), or null. */
  public static BWbFieldEditor makeFor(BObject value, Context cx)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    return WbAgents.makeFieldEditor(value, f);
  }

////////////////////////////////////////////////////////////////
// Dialog
////////////////////////////////////////////////////////////////

  /** Edit value in a dialog (see the class comment); null when canceled. */
  public static BValue dialog(BWidget owner, String title, BValue value)
  {
    return dialog(owner, title, value, null);
  }

  public static BValue dialog(BWidget owner, String title, BValue value, Context cx)
  {
    if (!(value instanceof BComplex)) return dialogSimple(title, value, cx);
    BComplex c = (BComplex)value;
    Map<Property, BWbFieldEditor> editors = new LinkedHashMap<Property, BWbFieldEditor>();
    StringBuilder text = new StringBuilder();
    text.append(value.getType()).append('\n');
    Property[] ps = c.getPropertiesArray();
    for (int i = 0; i < ps.length; ++i)
    {
      if ((c.getFlags(ps[i]) & Flags.HIDDEN) != 0) continue;
      BValue v = c.get(ps[i]);
      BFacets f = c.getSlotFacets(ps[i]);
      BWbFieldEditor ed = null;
      try
      {
        ed = WbAgents.makeFieldEditor(v, f);
        if (ed != null) ed.loadValue(v, f);
      }
      catch (Exception e)
      {
        text.append("  (").append(ps[i].getName()).append(": editor ").append(ed == null ? "" : ed.getType().toString())
          .append(" failed: ").append(e).append(")\n");
        ed = null;
      }
      text.append("  ").append(ps[i].getName()).append(" = ").append(WbText.text(v));
      if (ed != null)
      {
        editors.put(ps[i], ed);
        text.append("   [").append(ed.getType()).append("]\n");
        StringBuilder sb = new StringBuilder();
        ed.dump(sb, "      ");
        text.append(sb);
      }
      else
      {
        text.append('\n');
      }
    }
    String a = DialogAnswers.take("field editor", title, text.toString());
    if (a == null) return null;
    DialogAnswers.Answer ans = DialogAnswers.parse(a);
    if (ans.isCancel()) return null;
    Set<Property> touched = new HashSet<Property>();
    for (String[] p : ans.pairs)
    {
      try
      {
        apply(c, editors, p[0], p[1], touched);
      }
      catch (Exception e)
      {
        DialogAnswers.note("answer-error", title, p[0] + "=" + p[1] + ": " + e);
      }
    }
    for (Map.Entry<Property, BWbFieldEditor> e : editors.entrySet())
    {
      BWbFieldEditor ed = e.getValue();
      if (!ed.isModified() && !touched.contains(e.getKey())) continue;
      try
      {
        BObject nv = ed.saveValue(c.getSlotFacets(e.getKey()));
        if (nv instanceof BValue && nv != c.get(e.getKey())) c.set(e.getKey(), (BValue)nv);
      }
      catch (Exception ex)
      {
        DialogAnswers.note("error", title, "cannot save " + e.getKey().getName() + ": " + ex);
        return null;
      }
    }
    return value;
  }

  private static void apply(BComplex c, Map<Property, BWbFieldEditor> editors, String key, String text, Set<Property> touched)
    throws Exception
  {
    int dot = key.indexOf('.');
    String name = dot < 0 ? key : key.substring(0, dot);
    String rest = dot < 0 ? null : key.substring(dot + 1);
    Property p = c.getProperty(name);
    if (p == null) throw new IllegalArgumentException("no property " + name + " in " + c.getType());
    BWbFieldEditor ed = editors == null ? null : editors.get(p);
    if (rest == null)
    {
      BValue nv = WbText.decode(c.get(p), text);
      if (ed != null)
      {
        ed.loadValue(nv, c.getSlotFacets(p));
        touched.add(p);
      }
      else
      {
        c.set(p, nv);
      }
      return;
    }
    if (ed != null)
    {
      BWidget w = ed.findWidget(rest);
      if (w == null) throw new IllegalArgumentException("no widget " + rest + " in the editor of " + name);
      if (!w.userSet(text)) throw new IllegalArgumentException("widget " + rest + " takes no input");
      touched.add(p);
      return;
    }
    BValue v = c.get(p);
    if (!(v instanceof BComplex)) throw new IllegalArgumentException(name + " has no property " + rest);
    apply((BComplex)v, null, rest, text, touched);
  }

  private static BValue dialogSimple(String title, BValue value, Context cx)
  {
    BWbFieldEditor ed = null;
    try
    {
      ed = makeFor(value, cx);
      if (ed != null) ed.loadValue(value, cx);
    }
    catch (Exception e)
    {
      ed = null;
    }
    String a = DialogAnswers.take("field editor", title, WbText.text(value) + (ed == null ? "" : "\n" + ed.dump()));
    if (a == null) return null;
    DialogAnswers.Answer ans = DialogAnswers.parse(a);
    if (ans.isCancel()) return null;
    BValue r = value;
    try
    {
      for (String[] p : ans.pairs)
      {
        if (p[0].equals("value")) r = WbText.decode(r, p[1]);
        else if (ed != null && ed.findWidget(p[0]) != null) ed.findWidget(p[0]).userSet(p[1]);
      }
      if (ed != null && ed.isModified())
      {
        BObject o = ed.saveValue(cx);
        if (o instanceof BValue) r = (BValue)o;
      }
    }
    catch (Exception e)
    {
      DialogAnswers.note("answer-error", title, String.valueOf(e));
      return null;
    }
    return r;
  }
}
