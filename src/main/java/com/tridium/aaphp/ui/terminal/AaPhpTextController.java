/*
 * Keyboard controller for the terminal's text editor. Typed characters go to the terminal's exec
 * and are not inserted locally, some Ctrl shortcuts are swallowed, and gaining focus scrolls the
 * output to its end.
 */
package com.tridium.aaphp.ui.terminal;

import javax.baja.ui.event.BFocusEvent;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.text.TextController;

public class AaPhpTextController extends TextController
{
    /**
     * Terminal that receives typed input and the scroll-to-end request.
     */
    BAaPhpVirtualTerminal terminal;

    public void focusGained(BFocusEvent e)
    {
        super.focusGained(e);
        terminal.scrollToEnd();
    }

    public void keyPressed(BKeyEvent event)
    {

        int key = event.getKeyCode();
        // With Ctrl held, the keys A, N, G, L, P, T and Y (either case) are consumed and never
        // reach the base TextController, so its default handling for those keys does not run.
        // Every other key is passed to super.
        if ((event.isControlDown())
            && (key == 'A' || key == 'a' || key == 'N' || key == 'n' ||
                        key == 'G' || key == 'g' || key == 'L' || key == 'l' ||
                        key == 'P' || key == 'p' || key == 'T' || key == 't' ||
                        key == 'Y' || key == 'y')
            )
        {
            event.consume();
            return;
        }
        super.keyPressed(event);
    }

    public void keyReleased(BKeyEvent event)
    {
        super.keyReleased(event);
    }

    /**
     * Each typed character is consumed, so the editor never inserts it, and is sent alone to
     * BAaPhpVirtualTerminal.exec. It shows up only if it comes back as received text. Characters
     * typed with Alt held are left unconsumed and not sent.
     */
    public void keyTyped(BKeyEvent event)
    {
        char charData = event.getKeyChar();
        if (event.isAltDown())
            return;
        event.consume();
        terminal.exec(String.valueOf(charData));
    }
///////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////

	static final char BACKSPACE = (char)8;
	/**
	 * Control-character codes. BACKSPACE, above, is the one BAaPhpVirtualTerminal looks for in
	 * received text.
	 */
	static final char TAB		= (char)9;
	static final char NEWLINE 	= (char)10;
	static final char ESCAPE	= (char)27;
	static final char DELETE    = (char)127;


///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////
    public AaPhpTextController(BAaPhpVirtualTerminal terminal)
    {

        this.terminal = terminal;
    }

}
