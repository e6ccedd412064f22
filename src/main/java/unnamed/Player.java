package unnamed;

/** A player: the one this client plays, or one nearby. */
public final class Player {
    /**
     * Main sleeps actionDelay × 100 ms between steps.
     */
    public static int actionDelay;
    public static boolean autoMode;
    /**
     * current() always returns this one instance, which the player line fills.
     */
    private static final Player me = new Player();

    public int id, level, hp, maxHp, mp, maxMp, strength, coins, gender, posX, posY;
    // null when no quest is taken
    public Quest quest;
    public Room room = new Room();
    // Indexed by equipment group
    public Item[] equipped = new Item[16];
    public Item[] bag = new Item[30];

    public static Player current() {
        return me;
    }

    // The first bag item with that id, else null.
    public Item findItem(int id) {
        for (Item item : bag) {
            if (item != null && item.id == id) {
                return item;
            }
        }
        return null;
    }

    public void useAbility(int id) {
        Network.instance().useAbility(id);
    }

    public void moveTo(int x, int y) {
        // This is set before the request goes out, so it holds until the next player line
        // overwrites it.
        posX = x;
        posY = y;
        Network.instance().move(x, y);
    }

    public static int abs(int value) {
        return Math.abs(value);
    }

    public static final class Quest {
        public int step;
        public int[] steps;
    }

    public static final class Room {
        // 0 = in no class
        public int step;
    }
}
