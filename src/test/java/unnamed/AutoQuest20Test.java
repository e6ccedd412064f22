/*
 * Each test connects Network to a loopback ServerSocket and feeds lines through serve, so the
 * reader thread queues them and GameHelper applies them. It then runs task.update() once per step
 * and collects the request lines the task wrote. Player, GameContext, GameScreen and the cooldown
 * are static, so connect resets them before every test. The 100 ms read timeout is how step()
 * tells that a step sent nothing more.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs AutoQuest20 against a loopback server that writes server lines and reads the requests. */
class AutoQuest20Test {
    /**
     * Fields: id 1, level, hp, maxHp 100, mp, maxMp 100, strength 5, coins, gender 1, posX 0, posY
     * 0.
     */
    private static final String PLAYER = "player 1 %d %d 100 %d 100 5 %d 1 0 0";
    private final AutoQuest20 task = new AutoQuest20();
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private ServerSocket server;
    private PrintWriter toClient;
    private BufferedReader fromClient;

    @BeforeEach
    void connect() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 holds the client's connection
        // until accept takes it.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Network.instance().connect("localhost", server.getLocalPort());
        accept();
        Arrays.fill(Player.current().bag, null);
        Arrays.fill(Player.current().equipped, null);
        GameContext.nearbyPlayers.clear();
        GameScreen.closed = GameScreen.locked = false;
        AutoTask.cooldown = new Cooldown();
        task.reset();
        // Redirected last, so only what the task and GameScreen print is captured for the message
        // checks.
        System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void close() throws Exception {
        System.setOut(stdout);
        server.close();
    }

    private void accept() throws Exception {
        Socket client = server.accept();
        // Without this timeout readLine would block forever once the client stops sending.
        client.setSoTimeout(100);
        toClient = new PrintWriter(client.getOutputStream(), true);
        fromClient = new BufferedReader(new InputStreamReader(client.getInputStream()));
    }

    // Sends server lines and applies them as Main does before the first step.
    private void serve(String... lines) throws Exception {
        for (String line : lines) {
            toClient.println(line);
        }
        // take blocks until the reader thread has queued each line, so all of them are applied in
        // order before serve returns.
        for (String line : lines) {
            GameHelper.apply(Network.instance().lines.take());
        }
    }

    private void serve(int level, int hp, int mp, int coins, String... lines) throws Exception {
        serve(lines);
        // The player line goes last, after the other lines are applied.
        serve(String.format(PLAYER, level, hp, mp, coins));
    }

    // Runs one step and returns the requests it sent.
    private List<String> step() throws Exception {
        task.update();
        List<String> sent = new ArrayList<>();
        try {
            // readLine returns null only if the client closes, so the loop normally ends on the
            // timeout below.
            for (String line; (line = fromClient.readLine()) != null; ) {
                sent.add(line);
            }
        } catch (SocketTimeoutException e) {
            // Nothing more was sent.
        }
        return sent;
    }

    @Test
    void mainRunsStepsUntilDoneAtLevel29() throws Exception {
        // Main blocks in its loop, so it runs on its own thread and makes a second connection,
        // which accept then serves.
        Thread main = new Thread(() -> {
            try {
                Main.main(new String[] {"localhost", "" + server.getLocalPort()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        main.start();
        accept();
        toClient.println("map 1 0");
        toClient.println(String.format(PLAYER, 29, 100, 100, 0));
        main.join(5000);
        assertFalse(main.isAlive());
        // At level 29 only the task's name and the done message are printed, and Main must end
        // within the 5 s join.
        assertEquals("Auto Nhiệm Vụ 20\nXong!\n", shown.toString(StandardCharsets.UTF_8));
    }

    @Test
    void deathOnlyRevives() throws Exception {
        serve(10, 0, 100, 0, "map 1 0", "target 5 2", "quest");
        // With hp 0, revive is the only request.
        assertEquals(List.of("revive"), step());
    }

    @Test
    void questPickupWaitsTravelsTalksOrStops() throws Exception {
        serve(10, 100, 100, 0, "map 1 0", "target 5 -1", "quest");
        // Npc -1 means the quest target is unknown yet, so nothing is sent.
        assertEquals(List.of(), step());
        serve("target 5 2");
        // Then the task travels to map 5 with no sub-area, and once there opens NPC 2's menu and
        // selects it.
        assertEquals(List.of("travel 5 -1"), step());
        serve("map 5 0");
        assertEquals(List.of("requestMap 2 0 0", "requestSync 2 0"), step());
        assertEquals(2, GameContext.getMenu().selected);
        serve("target -3 2");
        // Npc -3 means pickup failed: the task closes the screen and prints the error.
        assertEquals(List.of(), step());
        assertTrue(GameScreen.closed);
        assertTrue(shown.toString(StandardCharsets.UTF_8).contains("Lỗi nhận NV!"));
    }

    @Test
    void lastStepHandsTheQuestIn() throws Exception {
        serve(10, 100, 100, 0, "map 5 0", "target 5 2", "quest 3 0 1 2 3");
        // Step 3 is the last entry of steps {0, 1, 2, 3}, so the quest is handed in.
        assertEquals(List.of("requestMap 2 0 0", "requestSync 2 0"), step());
    }

    @Test
    void level9NeedsAClassThenWorksMap28() throws Exception {
        serve(9, 100, 100, 0, "map 28 4", "target 5 2", "quest 1 0 1 2 3", "room 0");
        // At level 9 with room 0 the task closes the screen and asks for a class; after room 1 the
        // first step sends nothing and the next requests item -1.
        assertEquals(List.of(), step());
        assertTrue(GameScreen.closed);
        assertTrue(shown.toString(StandardCharsets.UTF_8).contains("Hãy vào một lớp!"));
        serve("room 1");
        assertEquals(List.of(), step());
        assertEquals(List.of("requestItem -1"), step());
    }

    @Test
    void level10TravelsToTheStepsMapThenItsSubArea() throws Exception {
        serve(10, 100, 100, 0, "map 1 0", "target 5 2", "quest 1 0 1 2 3");
        // Step 1 at level 10 travels to map 4; once on sub-area 3 a step sends nothing, then item
        // -1 is requested and the task moves to sub-area 6.
        assertEquals(List.of("travel 4 -1"), step());
        serve("map 4 3");
        assertEquals(List.of(), step());
        assertEquals(List.of("requestItem -1", "travel 4 6"), step());
    }

    @Test
    void level11RemovesNearbyPlayersThenGathers() throws Exception {
        serve(11, 100, 100, 0, "map 28 0", "target 5 2", "quest 1 0 1 2", "near 7 0 0",
                "near 8 0 0");
        // Each nearby player is removed by id before gathering.
        assertEquals(List.of("removeObject 7", "removeObject 8", "gather -1"), step());
    }

    @Test
    void level12BuysItemAndMaterialThenUpgradesOrWears() throws Exception {
        serve(12, 100, 100, 20, "map 39 0", "target 5 2", "quest 2 0 1 2 3",
                "accPower" + " 10".repeat(200));
        assertEquals(List.of(), step());
        // With 20 coins the ring, item 174, is bought; once it is in the bag, material item 1 is
        // requested, again with three materials held.
        assertEquals(List.of("requestItem 174"), step());
        serve("bag 5 174 9 1 0 Nhẫn");
        assertEquals(List.of("requestItem 1"), step());
        serve("bag 10 1 0 0 1 Đá", "bag 11 1 0 0 1 Đá", "bag 12 1 0 0 1 Đá");
        assertEquals(List.of("requestItem 1"), step());
        serve(12, 100, 100, 30, "equip 9 174 9 1 0 Nhẫn");
        // Once the ring is worn in group 9 the task uses it, and when that slot empties the task
        // travels to map 22.
        assertEquals(List.of("useItem 9"), step());
        serve("equip 9");
        assertEquals(List.of("travel 22 0"), step());
        serve("map 22 0");
        String rest = " -1".repeat(17) + " 0";
        // On map 22 each of the three materials is crafted in its own request, and afterwards none
        // is left in the bag.
        assertEquals(List.of("requestMap 6 0 1", "craft 5 18 10" + rest, "craft 5 18 11" + rest,
                "craft 5 18 12" + rest), step());
        assertNull(Player.current().findItem(1));
    }

    @Test
    void level13HandsInOffTheFightMapsElseFightsOncePerInterval() throws Exception {
        serve(13, 40, 10, 0, "map 5 0", "target 5 2", "quest 1 0 1 2", "near 7 50 0",
                "skill 60000 30 10 10 1 2", "xs 0 0 300");
        assertEquals(List.of("requestMap 2 0 0", "requestSync 2 0"), step());
        serve("map 0 0");
        // Skill interval 60000 ms, mp cost 30, slot 2 at x 300: the first attack moves to the
        // player at x 50, sends the path, moves to 300 and leaves mp 0.
        assertEquals(List.of("useAbility 16", "useAbility 17", "move 50 0", "sendPath 0 1 7 1",
                "move 300 0"), step());
        assertEquals(0, Player.current().mp);
        // Within the interval the last move is left out.
        assertEquals(List.of("useAbility 16", "useAbility 17", "move 50 0", "sendPath 0 1 7 1"),
                step());
        AutoTask.cooldown.lastTime = 0;
        GameScreen.locked = true;
        // lastTime 0 ends the interval; with the screen locked no move is sent.
        assertEquals(List.of("useAbility 16", "useAbility 17", "sendPath 0 1 7 1"), step());
        GameContext.nearbyPlayers.clear();
        // With no nearby players only the two abilities are used.
        assertEquals(List.of("useAbility 16", "useAbility 17"), step());
    }

    @Test
    void resetRestoresDelayModeAndTargets() {
        Player.actionDelay = 1;
        Player.autoMode = true;
        task.targetMap = 4;
        task.targetSub = 6;
        task.reset();
        // reset sets actionDelay to 10, turns autoMode off and clears both targets to -1.
        assertEquals(10, Player.actionDelay);
        assertFalse(Player.autoMode);
        assertEquals(-1, task.targetMap);
        assertEquals(-1, task.targetSub);
    }

    @Test
    void plainSlotAndQuestLinesEmptyThem() throws Exception {
        serve("bag 3 1 0 0 1 Đá", "equip 1 9 1 1 0 Kiếm", "quest 1 0 1");
        assertEquals(9, Player.current().equipped[1].id);
        // A slot line with only its number, and a bare quest line, leave null behind.
        serve("bag 3", "equip 1", "quest");
        assertNull(Player.current().bag[3]);
        assertNull(Player.current().equipped[1]);
        assertNull(Player.current().quest);
    }
}
