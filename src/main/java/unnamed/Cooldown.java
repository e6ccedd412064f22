package unnamed;

/** The player's attack skill, as the server's skill line gives it. */
public final class Cooldown {
    public Zone zone = new Zone();
    /**
     * The skill line never sets this or triggered, so a new skill line keeps the last use time.
     */
    public long lastTime;
    // interval in ms; amount is the mp cost
    public int interval, amount;
    public boolean triggered;
    int reachX, reachY;

    public int rangeX() {
        return reachX;
    }

    public int rangeY() {
        return reachY;
    }

    public static final class Zone {
        public int mode, slot;
    }
}
