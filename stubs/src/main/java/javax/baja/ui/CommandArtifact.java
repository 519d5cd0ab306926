// Stand-in for Niagara Workbench (javax.baja.ui.CommandArtifact): written from what the aaphp module calls, not Tridium's code.
package javax.baja.ui;

/**
 * What a command leaves behind (for undo); the module's commands return null.
 */
public interface CommandArtifact
{
}
