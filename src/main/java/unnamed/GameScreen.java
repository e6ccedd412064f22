/*
 * Prints the player's state and bag to standard output and holds the console's flags; closed ends
 * Main's loop after the current step.
 */
package unnamed;

/** The console screen. */
public final class GameScreen {
    public static boolean locked;
    // Set by exit(); ends Main's loop
    static boolean closed;

    public static void refresh() {
        Player me = Player.current();
        // The "npc" field is the menu's selected NPC, -1 until one is selected.
        System.out.println("map " + GameState.currentMap + "/" + GameState.currentSub
                + " level " + me.level + " hp " + me.hp + "/" + me.maxHp
                + " mp " + me.mp + "/" + me.maxMp
                + " quest " + (me.quest == null ? "-" : me.quest.step)
                + " npc " + GameContext.getMenu().selected);
    }

    public static void refreshInventory() {
        for (Item item : Player.current().bag) {
            if (item != null) {
                System.out.println(item.slot + ": " + item.info.name);
            }
        }
    }

    public static void exit() {
        closed = true;
    }
}
