// Stand-in for the Niagara framework (javax.baja.file.IFileFilter): written from what the aaphp module calls, not Tridium's code.
package javax.baja.file;

/**
 * Chooses files.
 */
public interface IFileFilter
{
  boolean accept(BIFile file);
}
