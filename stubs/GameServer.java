// Stand-in for the game's server, which is not rebuilt here; it knows no game rules.
// java stubs/GameServer.java PORT FILE: listens on loopback, takes one client, sends every line of
// FILE, then prints each request it receives and answers "travel M S" with "map M S" (a negative S
// as 0). It ends when the client leaves.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class GameServer {

    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1,
                InetAddress.getLoopbackAddress());
                Socket client = server.accept()) {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(),
                    StandardCharsets.UTF_8), true);
            for (String line : Files.readAllLines(Path.of(args[1]))) {
                out.println(line);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(),
                    StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println(line);
                String[] words = line.split(" ");
                if (words[0].equals("travel")) {
                    out.println("map " + words[1] + " " + Math.max(0, Integer.parseInt(words[2])));
                }
            }
        }
    }
}
