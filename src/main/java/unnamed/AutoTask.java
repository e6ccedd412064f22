package unnamed;

import java.util.Vector;

/** Base of the automation tasks; update() does at most one step. */
public abstract class AutoTask {
    // The player's attack skill, filled by the server's skill line
    public static Cooldown cooldown = new Cooldown();
    // -1 = none; targetNpc is the target sub-area
    public int targetMap = -1, targetNpc = -1;
    public Vector targets = new Vector(), selected = new Vector();

    public void reset() {
        targetMap = -1;
        targetNpc = -1;
    }

    public abstract void update();

    // Goes to targetMap, then settles in the current sub-area or moves to targetNpc.
    public void travel() {
        if (GameState.currentMap != targetMap
                || targetNpc >= 0 && GameState.currentSub != targetNpc) {
            Network.instance().travel(targetMap, targetNpc);
        } else if (targetNpc < 0) {
            targetNpc = GameState.currentSub;
        }
    }

    // A sub-area >= 0 becomes the target and is travelled to; -1 stays.
    public void travel(int sub) {
        if (sub >= 0) {
            targetNpc = sub;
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
