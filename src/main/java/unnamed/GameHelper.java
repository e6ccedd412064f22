/*
 * Turns server lines into game state. update drains the network queue without waiting, and apply
 * picks a case by each line's first word. Each case writes into the current Player, GameState,
 * GameContext or the shared cooldown. Later lines overwrite earlier ones, so lines must be applied
 * in arrival order, and a first word no case matches is ignored.
 */
package unnamed;

import java.util.Arrays;

/** Applies the server's lines to the game state. */
public final class GameHelper {

    // Applies every queued server line, in order, on the caller's thread.
    public static void update() {
        // poll returns null once the queue is empty, so the loop stops at the lines already
        // received instead of blocking for more.
        for (String line; (line = Network.instance().lines.poll()) != null; ) {
            apply(line);
        }
    }

    static void apply(String line) {
        // Split on single spaces, so every field is read by position; a missing field throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        String[] words = line.split(" ");
        Player me = Player.current();
        switch (words[0]) {
            case "map":
                GameState.currentMap = Integer.parseInt(words[1]);
                GameState.currentSub = Integer.parseInt(words[2]);
                break;
            case "target":
                GameContext.mapTarget = Byte.parseByte(words[1]);
                GameContext.npcTarget = Byte.parseByte(words[2]);
                break;
            case "player":
                // Eleven numbers in this order, as in "player 1 10 100 100 100 100 5 0 1 0 0": id,
                // level, hp, maxHp, mp, maxMp, strength, coins, gender, posX, posY.
                int[] n = numbers(words);
                me.id = n[0];
                me.level = n[1];
                me.hp = n[2];
                me.maxHp = n[3];
                me.mp = n[4];
                me.maxMp = n[5];
                me.strength = n[6];
                me.coins = n[7];
                me.gender = n[8];
                me.posX = n[9];
                me.posY = n[10];
                break;
            case "quest":
                // A plain quest line: no quest is taken.
                me.quest = null;
                if (words.length > 1) {
                    // The first number is the current step and the rest the step list: "quest 1 0
                    // 1 2 3" gives step 1 and steps {0, 1, 2, 3}.
                    int[] steps = numbers(words);
                    me.quest = new Player.Quest();
                    me.quest.step = steps[0];
                    me.quest.steps = Arrays.copyOfRange(steps, 1, steps.length);
                }
                break;
            case "room":
                me.room.step = Integer.parseInt(words[1]);
                break;
            case "bag":
                // The slot number is both the array index and Item.slot, so it must be within
                // 0..29.
                me.bag[Integer.parseInt(words[1])] = item(line);
                break;
            case "equip":
                me.equipped[Integer.parseInt(words[1])] = item(line);
                break;
            case "near":
                Player near = new Player();
                near.id = Integer.parseInt(words[1]);
                near.posX = Integer.parseInt(words[2]);
                near.posY = Integer.parseInt(words[3]);
                // Each line adds an entry and earlier ones stay, so an id sent twice is listed
                // twice.
                GameContext.nearbyPlayers.addElement(near);
                break;
            case "weaponPower":
                GameContext.weaponPower = numbers(words);
                break;
            case "armorPower":
                GameContext.armorPower = numbers(words);
                break;
            case "accPower":
                GameContext.accPower = numbers(words);
                break;
            case "xs":
                GameContext.xs = numbers(words);
                break;
            case "skill":
                int[] s = numbers(words);
                Cooldown cd = AutoTask.cooldown;
                cd.interval = s[0];
                cd.amount = s[1];
                cd.reachX = s[2];
                cd.reachY = s[3];
                cd.zone.mode = s[4];
                cd.zone.slot = s[5];
                break;
        }
    }

    // The numbers after the line's first word.
    private static int[] numbers(String[] words) {
        // A line with only its first word gives an empty array.
        int[] values = new int[words.length - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(words[i + 1]);
        }
        return values;
    }

    // SLOT ID GROUP LEVEL KIND NAME; a plain SLOT is an empty slot.
    private static Item item(String line) {
        // The limit of 7 keeps the name, the last field, whole even when it holds spaces.
        String[] words = line.split(" ", 7);
        // Only the word and the slot, as in "bag 3", clears that slot; 3 to 6 words throw on a
        // missing field.
        if (words.length == 2) {
            return null;
        }
        Item item = new Item();
        item.slot = Integer.parseInt(words[1]);
        item.id = Integer.parseInt(words[2]);
        item.info.group = Integer.parseInt(words[3]);
        item.info.level = Integer.parseInt(words[4]);
        item.info.kind = Integer.parseInt(words[5]);
        item.info.name = words[6];
        return item;
    }
}
