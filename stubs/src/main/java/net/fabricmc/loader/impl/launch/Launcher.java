// Stand-in for Fabric Loader's launcher: starts the single-player game of Game and reads console lines from
// standard input until "stop" or the end of input. Arguments: [world folder] [flat preset].
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.FlatWorldSettings;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        String preset = args.length > 1 ? args[1] : FlatWorldSettings.DEFAULT;
        Game game = Game.start(world, preset, System.out::println);
        System.out.println("Started the game in " + world + "; type commands, \"stop\" to end");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.isStopped() && (line = input.readLine()) != null) {
            game.run(line);
        }
        game.stop();
    }
}
