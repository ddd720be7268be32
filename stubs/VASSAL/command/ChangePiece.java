/*
 * Stand-in for the engine's command that changes a piece's state, which is not rebuilt here.
 */
package VASSAL.command;

public class ChangePiece extends Command {
  private final String id;
  private final String oldState;
  private final String newState;

  public ChangePiece(String id, String oldState, String newState) {
    this.id = id;
    this.oldState = oldState;
    this.newState = newState;
  }

  public String getId() {
    return id;
  }

  public String getOldState() {
    return oldState;
  }

  public String getNewState() {
    return newState;
  }
}
