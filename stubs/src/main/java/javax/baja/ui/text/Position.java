// Stand-in for Niagara Workbench (javax.baja.ui.text.Position): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui.text;

/**
 * A place in a text: line and column, both from 0.
 */
public class Position
{
  public Position(int line, int column)
  {
    this.line = line;
    this.column = column;
  }

  public boolean equals(Object o)
  {
    return o instanceof Position && ((Position)o).line == line && ((Position)o).column == column;
  }

  public int hashCode()
  {
    return line * 1000 + column;
  }

  public String toString()
  {
    return line + ":" + column;
  }

  public final int line;
  public final int column;
}
