package unnamed;

/** Where the player stands, as the server last said. */
public final class GameState {
    // The map and its sub-area; -1 before the server says.
    public static int currentMap = -1;
    /**
     * Both are set together, from each map line.
     */
    public static int currentSub = -1;
}
