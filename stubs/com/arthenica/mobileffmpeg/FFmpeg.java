// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), whose native library can't load here: runs the machine's own ffmpeg.
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.Arrays;

public class FFmpeg {

    // Runs "ffmpeg <arguments>" and returns its exit code, 0 on success; 1 if it can't be run.
    public static int execute(String[] arguments) {
        ArrayList<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .start();
            // No input: ffmpeg sees the end of stdin at once.
            process.getOutputStream().close();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
