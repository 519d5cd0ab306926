// Stand-in for Niagara Workbench's manager edit dialog (no Tridium class of this name): written from what
// the aaphp module calls, not Tridium's code.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.ui.DialogAnswers;

import com.tridium.workbench.WbText;

/**
 * The dialog of a manager's New, Edit, Add and Match: it shows the edit rows
 * and takes its answer from DialogAnswers: ok (or pairs) applies, cancel or
 * none cancels. Pairs: column=value for every row, rowN.column=value for
 * row N; the columns are the model's (name, type, a property name or a
 * property path such as proxyExt.aaPhpOrd.subUnit). Values are typed text.
 */
final class MgrEditDialog
{
  /** True if the user chose ok; the pairs have been applied to the rows (not committed). */
  static boolean open(BAbstractManager mgr, String title, MgrEditRow[] rows)
  {
    String a = DialogAnswers.take("manager " + title, title, text(mgr, rows));
    if (a == null) return false;
    DialogAnswers.Answer ans = DialogAnswers.parse(a);
    if (ans.isCancel()) return false;
    for (String[] p : ans.pairs)
    {
      try
      {
        apply(mgr, rows, p[0], p[1]);
      }
      catch (Exception e)
      {
        DialogAnswers.note("answer-error", title, p[0] + "=" + p[1] + ": " + e);
      }
    }
    return true;
  }

  static void apply(BAbstractManager mgr, MgrEditRow[] rows, String key, String text)
    throws Exception
  {
    int from = 0;
    int to = rows.length;
    if (key.startsWith("row") && key.indexOf('.') > 3)
    {
      int n = Integer.parseInt(key.substring(3, key.indexOf('.')));
      if (n < 0 || n >= rows.length) throw new IllegalArgumentException("no row " + n);
      from = n;
      to = n + 1;
      key = key.substring(key.indexOf('.') + 1);
    }
    for (int i = from; i < to; ++i)
    {
      MgrEditRow r = rows[i];
      if (key.equalsIgnoreCase("name"))
      {
        r.setName(text);
      }
      else if (key.equalsIgnoreCase("type"))
      {
        MgrTypeInfo[] types = r.getTypes();
        MgrTypeInfo t = null;
        for (int k = 0; k < types.length; ++k) if (types[k].isNamed(text)) t = types[k];
        if (t == null)
        {
          try
          {
            t = types[Integer.parseInt(text)];
          }
          catch (RuntimeException e)
          {
            throw new IllegalArgumentException("type " + text + " is not one of " + java.util.Arrays.asList(types));
          }
        }
        r.setType(t, mgr.getModel());
      }
      else
      {
        MgrColumn c = mgr.getModel().getColumn(key);
        if (c == null) throw new IllegalArgumentException("no column " + key);
        if (!c.isSettable()) throw new IllegalArgumentException("column " + key + " cannot be edited");
        BValue cur = r.getCell(c);
        r.setCell(c, WbText.decode(cur, text));
      }
    }
  }

  static String text(BAbstractManager mgr, MgrEditRow[] rows)
  {
    StringBuilder sb = new StringBuilder();
    MgrColumn[] cols = mgr.getModel().getColumns();
    for (int i = 0; i < rows.length; ++i)
    {
      MgrEditRow r = rows[i];
      BComponent t = r.getTarget();
      sb.append("row").append(i).append(": name=").append(r.getName()).append(" type=").append(r.getType());
      if (r.getTypes().length > 1) sb.append(" (types ").append(java.util.Arrays.asList(r.getTypes())).append(')');
      sb.append('\n');
      for (int k = 0; k < cols.length; ++k)
      {
        MgrColumn c = cols[k];
        if (!c.isSettable()) continue;
        boolean set = false;
        MgrColumn[] cc = r.getCellColumns();
        for (int j = 0; j < cc.length; ++j) if (cc[j] == c) set = true;
        if (!set && !c.isEditable()) continue;
        BValue v;
        try
        {
          v = r.getCell(c);
        }
        catch (RuntimeException e)
        {
          v = null;
        }
        sb.append("    ").append(c.getName()).append('=').append(v == null ? "" : WbText.text(v));
        if (!c.isEditable()) sb.append(" (read only)");
        sb.append('\n');
      }
      if (t != null && t.getParent() != null) sb.append("    (existing ").append(t.getSlotPath()).append(")\n");
    }
    return sb.toString();
  }

  private MgrEditDialog() {}
}
