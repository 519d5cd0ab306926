// Stand-in for Niagara Workbench (javax.baja.workbench.CannotSaveException): written from what the aaphp module calls, not Tridium's code.
package javax.baja.workbench;

/**
 * An editor cannot save what the user entered.
 */
public class CannotSaveException
  extends Exception
{
  public CannotSaveException(String message)
  {
    super(message);
  }
}
