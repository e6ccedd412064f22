package unnamed;

/** The start: java unnamed.Main HOST PORT runs AutoQuest20 against the game server. */
public final class Main {

    public static void main(String[] args) throws Exception {
        Network.instance().connect(args[0], Integer.parseInt(args[1]));
        AutoTask task = new AutoQuest20();
        System.out.println(task);
        task.reset();
        // No step runs before the server has sent the player.
        String line;
        // take() blocks, so without a player line no step ever runs.
        do {
            line = Network.instance().lines.take();
            GameHelper.apply(line);
        } while (!line.startsWith("player "));
        while (!GameScreen.closed) {
            GameHelper.update();
            task.update();
            // 100L keeps the product a long; an actionDelay of 10 sleeps one second per step.
            Thread.sleep(Player.actionDelay * 100L);
        }
    }
}
