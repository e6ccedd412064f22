package unnamed;

import java.util.Vector;

/** What the client knows around the player: quest targets, nearby players, price tables. */
public final class GameContext {
    // The quest NPC's map and NPC: -1 unknown, -3 pickup failed
    static byte mapTarget = -1, npcTarget = -1;
    private static final Menu menu = new Menu();
    /**
     * Each near line adds one player; only clear() empties it.
     */
    public static Vector nearbyPlayers = new Vector();
    // Indexed by item id
    public static int[] weaponPower, armorPower, accPower;
    // x of each zone slot
    public static int[] xs;
    public static Item selectedItem;
    public static Item[] ingredients;

    public static void showMessage(String text) {
        System.out.println(text);
    }

    public static byte getMapTarget() {
        return mapTarget;
    }

    public static byte getNpcTarget() {
        return npcTarget;
    }

    public static Menu getMenu() {
        return menu;
    }

    public static final class Menu {
        /**
         * Stays -1 until select() is called; the test expects 2 after talking to NPC 2.
         */
        int selected = -1;

        public void select(int npc) {
            selected = npc;
        }
    }
}
