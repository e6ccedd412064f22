package unnamed;

/** An item in the bag or worn. */
public final class Item {
    public int id;
    // Its bag index
    public int slot;
    public Info info = new Info();

    /**
     * Group 0 is none of weapon, armor or accessory.
     */
    public boolean isWeapon() {
        return info.group == 1;
    }

    public boolean isArmor() {
        return info.group >= 2 && info.group <= 8;
    }

    public boolean isAccessory() {
        return info.group >= 9;
    }

    public static final class Info {
        public String name;
        // group: the equipment group it is worn in (0 not worn); kind 1: an upgrade material
        public int group, level, kind;
    }
}
