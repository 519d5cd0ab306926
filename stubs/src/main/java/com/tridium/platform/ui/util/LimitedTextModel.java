// Stand-in for Niagara Workbench (com.tridium.platform.ui.util.LimitedTextModel): written from what the aaphp module calls, not Tridium's code.
package com.tridium.platform.ui.util;

import javax.baja.ui.text.Position;
import javax.baja.ui.text.TextModel;

/**
 * A text model that keeps only its last lines (1000 by default).
 */
public class LimitedTextModel
  extends TextModel
{
  public LimitedTextModel()
  {
    this(1000);
  }

  public LimitedTextModel(int maxLines)
  {
    this.maxLines = maxLines;
  }

  protected void changed(Position caret)
  {
    int extra = getLineCount() - maxLines;
    if (extra > 0)
    {
      removeFirstLines(extra);
      caret = new Position(Math.max(0, caret.line - extra), caret.column);
    }
    super.changed(caret);
  }

  private final int maxLines;
}
