package unnamed;

import java.util.Vector;

/** Base of the automation tasks; update() does at most one step. */
public abstract class AutoTask {
    // The player's attack skill, filled by the server's skill line
    public static Cooldown cooldown = new Cooldown();
    // -1 = none; targetSub is a sub-area of targetMap
    public int targetMap = -1, targetSub = -1;
    public Vector targets = new Vector(), selected = new Vector();

    /**
     * Only the targets are cleared; the targets and selected vectors keep their elements.
     */
    public void reset() {
        targetMap = -1;
        targetSub = -1;
    }

    public abstract void update();

    // Goes to targetMap, then settles in the current sub-area or moves to targetSub.
    public void travel() {
        // One request per call: it is sent while the map differs, or while a set sub-area differs;
        // a target of 4 and -1 sends travel 4 -1.
        if (GameState.currentMap != targetMap
                || targetSub >= 0 && GameState.currentSub != targetSub) {
            Network.instance().travel(targetMap, targetSub);
        } else if (targetSub < 0) {
            // On arrival with no sub-area set, the current one is kept (map 4 3 makes targetSub
            // 3), so later calls send nothing.
            targetSub = GameState.currentSub;
        }
    }

    // A sub-area >= 0 becomes the target and is travelled to; -1 stays.
    public void travel(int sub) {
        if (sub >= 0) {
            targetSub = sub;
            travel();
        }
    }

    public void requestItem(int id) {
        Network.instance().requestItem(id);
    }

    public void gather(int sub) {
        Network.instance().gather(sub);
    }

    public void handleDeath() {
        Network.instance().revive();
    }
}
