/*
 * Drives a player through a fixed chain of level-gated quests until level 29, making one decision
 * per update() call. Each call handles death first, then accepts a quest, hands in a finished one,
 * or runs the handler picked by the player's level and quest step. Movement goes through the
 * inherited travel() methods and the targetMap and targetSub fields. Most branches only set a
 * destination and return, and a later call continues once the player has arrived. Level 12 also
 * equips and upgrades gear, and level 13 attacks the first nearby player on a timed cooldown.
 */
package unnamed;

import lombok.SneakyThrows;

public final class AutoQuest20 extends AutoTask {

    @Override
    public void reset() {
        // Both static Player flags are set to these values before the inherited reset runs, each
        // time the task is reset.
        Player.actionDelay = 10;
        Player.autoMode = false;
        super.reset();
    }

    @Override
    @SneakyThrows
    public void update() {
        Player me = Player.current();
        // The level check runs before the death check, so a dead player at level 29 or above still
        // ends the task with the message.
        if (me.level >= 29) {// Dừng
            GameContext.showMessage("Xong!");
            GameScreen.exit();
            return;
        }
        byte questMap = GameContext.getMapTarget();
        byte questNpc = GameContext.getNpcTarget();
        if (Player.current().hp <= 0) {
            handleDeath();
            return;
        }
        // Nhan nhiem vu
        if (me.quest == null) {
            // With no quest, a -3 in either target ends the task. When both targets are zero or
            // above, the player is taken to the quest map, and the NPC is selected and asked for
            // map and sync data. Any other mix, such as -1 for the NPC, just waits for a later
            // call.
            if (questMap == -3 || questNpc == -3) {
                GameContext.showMessage("Lỗi nhận NV!");
                GameScreen.exit();
                return;
            }
            if (questNpc >= 0 && questMap >= 0) {
                targetMap = questMap;
                if (GameState.currentMap != targetMap) {
                    super.travel();
                    return;
                }
                GameContext.getMenu().select(questNpc);
                Network.instance().requestMap(questNpc, 0, 0);
                Network.instance().requestSync(questNpc, 0);
                GameScreen.refresh();
                targetSub = -1;
            }
            return;
        }
        // Giao nhiem vu
        if (me.quest.step >= me.quest.steps.length - 1) {
            targetMap = questMap;
            if (GameState.currentMap != targetMap) {
                super.travel();
                return;
            }
            GameContext.getMenu().select(questNpc);
            Network.instance().requestMap(questNpc, 0, 0);
            Network.instance().requestSync(questNpc, 0);
            GameScreen.refresh();
            targetSub = -1;
            return;
        }
        // Each level case sets targetMap and compares both the map and the sub-area before acting,
        // so a call that is not yet in place only travels.
        switch (me.level) {
            case 9:
                // At level 9 a room step of 0 stops the whole task before any quest step is
                // handled.
                if (me.room.step == 0) {
                    GameContext.showMessage("Hãy vào một lớp!");
                    GameScreen.exit();
                    return;
                }
                switch (me.quest.step) {
                    case 1:
                    case 2:
                        targetMap = 28;
                        // requestItem and travel(n) run only when the player is on the target map
                        // and the current sub-area equals targetSub. Otherwise travel() moves
                        // there first. The same pattern repeats below.
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(-1);
                        } else {
                            travel();
                        }
                        return;
                }
                // Level 9 steps other than 1 and 2 leave the outer switch here, and the call ends
                // with no action.
                break;
            // Each level 10 step has its own map and travel argument: step 0 uses map 28 and 5,
            // step 1 uses map 4 and 6, and step 2 uses map 46 and 7.
            case 10:
                switch (me.quest.step) {
                    case 0:
                        targetMap = 28;
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(5);
                        } else {
                            travel();
                        }
                        break;
                    case 1:
                        targetMap = 4;
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(6);
                        } else {
                            travel();
                        }
                        break;
                    case 2:
                        targetMap = 46;
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(7);
                        } else {
                            travel();
                        }
                        break;
                }
                return;
            case 11:
                switch (me.quest.step) {
                    case 0:
                        targetMap = 28;
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(-1);
                        } else {
                            travel();
                        }
                        break;
                    case 1:
                        // Each nearby player is passed to removeObject by id, in list order,
                        // before gathering starts.
                        for (int i = 0; i < GameContext.nearbyPlayers.size();
                                i++) {
                            Player plr = (Player) GameContext.nearbyPlayers.elementAt(i
                                    );
                            Network.instance().removeObject(plr.id);
                        }
                        gather(targetSub);
                        break;
                }
                return;
            // Step 0 travels and requests like the other levels. Step 1, 2 or 3 picks a gear item
            // and checks upgrade materials and coins, then either equips the item or upgrades and
            // sells it.
            case 12:
                switch (me.quest.step) {
                    case 0:
                        targetMap = 39;
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(-1);
                        } else {
                            travel();
                        }
                        return;
                    case 1:
                    case 2:
                    case 3:
                    default:
                        // hasItem ends up true only when the item came from an equipped slot. A
                        // step above 3 leaves item null and takes the request branch.
                        boolean hasItem = false;
                        int needId = -1;
                        Item item = null;
                        switch (me.quest.step) {
                            case 1:
                                hasItem = true;
                                // Step 1 tries equipped slot 1 first. If that is empty, it takes
                                // the first bag item in group 1 whose level does not exceed the
                                // player's strength, and needId stays -1.
                                item = me.equipped[1];
                                if (item == null) {
                                    hasItem = false;
                                    for (int i = 0; i < me.bag.length; i++) {
                                        if (me.bag[i] != null
                                                && me.bag[i].info.group == 1
                                                && me.bag[i].info.level <= me.strength) {
                                            item = me.bag[i];
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 2:
                                hasItem = true;
                                needId = 174;
                                item = me.equipped[9];
                                if (item == null) {
                                    hasItem = false;
                                    item = me.findItem(needId);
                                }
                                break;
                            case 3:
                                hasItem = true;
                                // Gender 1 looks for item 124, and any other gender value looks
                                // for 125.
                                needId = me.gender == 1 ? 124 : 125;
                                item = me.equipped[8];
                                if (item == null) {
                                    hasItem = false;
                                    item = me.findItem(needId);
                                }
                                break;
                        }
                        // requestItem receives needId here, so step 1 requests -1 while steps 2
                        // and 3 request a specific id.
                        if (item == null) {// Chua co do
                            targetMap = 39;
                            if (targetMap == GameState.currentMap
                                    && targetSub == GameState.currentSub) {
                                requestItem(needId);
                                travel(-1);
                            } else {
                                travel();
                            }
                            return;
                        }
                        // The price comes from the table for the item's category, indexed by item
                        // id. An item in none of the three categories keeps 0, which passes the
                        // coin check for any non-negative balance.
                        int sellPrice = 0;
                        if (item.isWeapon()) {
                            sellPrice = GameContext.weaponPower[item.id];
                        } else if (item.isArmor()) {
                            sellPrice = GameContext.armorPower[item.id];
                        } else if (item.isAccessory()) {
                            sellPrice = GameContext.accPower[item.id];
                        }
                        int upgradeSlot = 0;
                        for (int i = 0; i < me.bag.length; i++) {
                            if (me.bag[i] != null
                                    && me.bag[i].info.kind == 1) {
                                upgradeSlot++;
                            }
                        }
                        // The player needs at least three bag items of kind 1 and coins of at
                        // least three times the price. With a price of 500, a balance of 1499
                        // coins sends the player back to map 39 to request item 1.
                        if (upgradeSlot < 3 || sellPrice * 3 > me.coins) {// Chua du slot nang cap do
                            targetMap = 39;
                            if (targetMap == GameState.currentMap
                                    && targetSub == GameState.currentSub) {
                                requestItem(1);
                                travel(-1);
                            } else {
                                travel();
                            }
                            return;
                        }
                        // An item taken from an equipped slot is passed to useItem by its group,
                        // and the thread then sleeps one second before returning.
                        if (hasItem) {// Mac do
                            Network.instance().useItem(item.info.group);
                            Thread.sleep(1000);
                            return;
                        }
                            // Items not taken from an equipped slot are upgraded only on map 22,
                            // so the player is sent there first.
                            if (GameState.currentMap != 22) {
                                targetMap = 22;
                                travel();
                                return;
                            }
                            GameContext.getMenu().select(6);
                            Network.instance().requestMap(6, 0, 1);
                            int oldId = item.id;
                            GameContext.selectedItem = item;
                            GameContext.ingredients = new Item[18];
                            // Up to three crafts run. The loop stops early once the item's id
                            // differs from oldId or findItem(1) returns null. Each attempt puts
                            // the found item in the first of the 18 ingredient slots.
                            for (int i = 0; i < 3 && item.id == oldId; i++) {// Nang do
                                System.out.println("Nang do: " + item.info.name);
                                GameContext.ingredients[0] = me.findItem(1);
                                if (GameContext.ingredients[0] == null) {
                                    break;
                                }
                                System.out.println("Nang do2: " + item.info.name + "-" + 
                                GameContext.ingredients[0].info.name);
                                Network.instance().craft(item, GameContext.ingredients, false);
                                // The consumed ingredient's bag slot is set to null before the
                                // next attempt's lookup.
                                me.bag[GameContext.ingredients[0].slot] = null;
                                GameScreen.refreshInventory();
                            }
                            GameContext.selectedItem = null;
                            // The item is sold by its slot only when its id has risen, for example
                            // from 39 to 40. An unchanged id keeps the item.
                            if (item.id > oldId) {// Ban trang bi
                                Network.instance().sellItem(item.slot);
                            }
                        return;
                }
            case 13:
                switch (me.quest.step) {
                    case 0:
                        targetMap = 39;
                        if (targetMap == GameState.currentMap
                                && targetSub == GameState.currentSub) {
                            requestItem(-1);
                            travel(-1);
                        } else {
                            travel();
                        }
                        return;
                }
                // On later level 13 steps, any map other than 0, 56 and 73 leads to the quest NPC,
                // refreshed through GameHelper.update. Only on those three maps does the attack
                // below run.
                if(GameState.currentMap != 0 && GameState.currentMap != 56 && GameState.currentMap != 73){
                    if (GameState.currentMap != questMap) {// Giao nhiem vu
                        targetMap = questMap;
                        super.travel();
                        return;
                    }
                    GameContext.getMenu().select(questNpc);
                    Network.instance().requestMap(questNpc, 0, 0);
                    Network.instance().requestSync(questNpc, 0);
                    GameHelper.update();
                    return;
                }
                // Abilities 16 and 17 fire below half of the maximum, using integer division. With
                // maxHp 999 the limit is 499, so 498 HP triggers ability 16. Both checks require
                // positive HP.
                if(me.hp < me.maxHp/2 && me.hp > 0)
                    me.useAbility(16);
                if(me.mp < me.maxMp/2 && me.hp > 0)
                    me.useAbility(17);
                    Player target;
                    // The first nearby player is always the target; with none nearby, the step ends here.
                    if (GameContext.nearbyPlayers.isEmpty())
                        return;
                    target = (Player) GameContext.nearbyPlayers.elementAt(0);
                    Cooldown cd = cooldown;
                    // In zone modes 1 and 3 the player moves to the target when it lies outside
                    // rangeX or rangeY. Other modes skip the approach.
                    if(cd.zone.mode == 1 || cd.zone.mode == 3){
                        if(Player.abs(me.posX - target.posX) > cd.rangeX() || Player.abs(me.posY - target.posY) > cd.rangeY()){
                            me.moveTo(target.posX, target.posY);
                         }
                    }
                    // targets is cleared, and selected holds only the chosen player, so sendPath
                    // gets an empty first list and a single selected entry.
                    targets.removeAllElements();
                    selected.removeAllElements();
                    selected.addElement(target);
                    Network.instance().sendPath(targets, selected, 1);
                // lastTime is stamped as soon as the interval has elapsed, so the next use waits a
                // full interval from this call.
                if (System.currentTimeMillis() - cd.lastTime
                            >= cd.interval) {
                        cd.lastTime = System.currentTimeMillis();
                        // MP drops by amount but never below zero. For example, 30 MP against an
                        // amount of 50 leaves 0.
                        if (me.mp < cd.amount) {// Khong du MP
                            me.mp = 0;
                        } else {
                            me.mp -= cd.amount;
                        }
                        cd.triggered = true;
                        if (!GameScreen.locked) {
                            me.moveTo(GameContext.xs[cd.zone.slot], 0);
                        }
                    }
                return;
        }
    }

    @Override
    public String toString() {
        return "Auto Nhiệm Vụ 20";
    }
}
