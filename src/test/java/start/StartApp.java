package start;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The app's start (README): the backend stand-in on a loopback port, the app pointed at it,
 * the launcher activity under Robolectric, then the steps of the file named by -Dsteps,
 * one a line (tap, type, back, wait, shot), printing the screen after each.
 */
public class StartApp extends AppTest {

    @Test
    public void run() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.print(System.out);
            String steps = System.getProperty("steps");
            for (String line : steps == null ? java.util.List.<String>of() : Files.readAllLines(Paths.get(steps))) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    app.step(line);
                    app.print(System.out);
                }
            }
        }
    }
}
