package nl.belmerel.chestsort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.Main;

/**
 * Starts the plug-in from its jar in the host example, in a server folder of its own, and plays
 * Steve's lines; their output comes back without colour codes.
 */
final class TestServer implements AutoCloseable {

    final File folder;
    final Main host;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    TestServer(File folder, String... protections) throws Exception {
        this.folder = folder;
        // Loads the plug-in from the built jar, so it must be packaged before the tests run.
        this.host = new Main(folder, new File("target/CoreChestsort.jar"), protections, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    String play(String... lines) {
        // Cleared first, so play returns only the output of these lines.
        printed.reset();
        for (String line : lines) host.run(line);
        // Removes § together with the code character after it.
        return printed.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    ChestSortPlugin plugin() {
        return (ChestSortPlugin) host.getPlugin();
    }

    File data(String name) {
        // The plug-in's data folder inside this server folder.
        return new File(folder, "plugins/CoreChestsort/" + name);
    }

    @Override
    public void close() {
        host.stop();
    }
}
