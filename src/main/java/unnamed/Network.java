/*
 * Keeps one socket to the server. connect starts a daemon reader thread that queues every incoming
 * line in lines, where Main and GameHelper take them. Each public request method builds one line
 * through send and append and writes it at once on the caller's thread, so any reply arrives later
 * through the queue. connect must run before any request, because out is set there.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The one connection to the game server: each request and each server message is one line. */
public final class Network {
    private static final Network instance = new Network();
    // Server lines, queued by the reader thread until GameHelper applies them
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private PrintWriter out;

    public static Network instance() {
        return instance;
    }

    public void connect(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        // A fresh queue per connection: the reader captures this local, so after a second connect
        // the old reader fills only its own queue while lines points to the new one.
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        lines = queue;
        // Auto-flush sends each println at once, without an explicit flush.
        out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),
                StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                StandardCharsets.UTF_8));
        // Ends when readLine returns null at end of stream or throws an IOException.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    queue.add(line);
                }
            } catch (IOException e) {
                // The connection is closed; no more lines come.
            }
        });
        // A daemon, so a reader blocked on the socket does not keep the JVM alive after main
        // returns.
        reader.setDaemon(true);
        reader.start();
    }

    public void requestMap(int npc, int menu, int option) {
        send("requestMap", npc, menu, option);
    }

    public void requestSync(int npc, int index) {
        send("requestSync", npc, index);
    }

    public void removeObject(int id) {
        send("removeObject", id);
    }

    public void useItem(int group) {
        send("useItem", group);
    }

    public void craft(Item item, Item[] ingredients, boolean all) {
        // With the item in slot 5 and 18 ingredients, slot 10 first then 17 nulls, and all false,
        // this sends "craft 5 18 10", then -1 seventeen times, then 0.
        send("craft", item, ingredients, all);
    }

    public void sellItem(int slot) {
        send("sellItem", slot);
    }

    public void sendPath(Vector targets, Vector selected, int mode) {
        // No targets, one selected player with id 7 and mode 1 give "sendPath 0 1 7 1".
        send("sendPath", targets, selected, mode);
    }

    public void travel(int map, int sub) {
        send("travel", map, sub);
    }

    public void requestItem(int id) {
        send("requestItem", id);
    }

    public void gather(int sub) {
        send("gather", sub);
    }

    public void revive() {
        send("revive");
    }

    public void move(int x, int y) {
        send("move", x, y);
    }

    public void useAbility(int id) {
        send("useAbility", id);
    }

    // The method's name, then its values as numbers.
    private void send(String name, Object... values) {
        // Values follow the name, each after a space: travel(5, -1) sends "travel 5 -1".
        StringBuilder line = new StringBuilder(name);
        for (Object value : values) {
            append(line, value);
        }
        out.println(line);
    }

    // An Item goes as its slot, a Player as its id, an array or Vector as its count then its
    // elements, null as -1 and a boolean as 0/1.
    private static void append(StringBuilder line, Object value) {
        if (value instanceof Vector) {
            // Turned into an array so a Vector takes the same count-then-elements form as an
            // array.
            value = ((Vector) value).toArray();
        }
        if (value instanceof Object[]) {
            Object[] elements = (Object[]) value;
            line.append(' ').append(elements.length);
            // Each element is appended recursively, so a null element becomes -1 and an Item its
            // slot.
            for (Object element : elements) {
                append(line, element);
            }
            return;
        }
        line.append(' ');
        if (value == null) {
            line.append(-1);
        } else if (value instanceof Item) {
            line.append(((Item) value).slot);
        } else if (value instanceof Player) {
            line.append(((Player) value).id);
        } else if (value instanceof Boolean) {
            line.append((Boolean) value ? 1 : 0);
        } else {
            // Anything else, such as a boxed int, is written in its string form.
            line.append(value);
        }
    }
}
