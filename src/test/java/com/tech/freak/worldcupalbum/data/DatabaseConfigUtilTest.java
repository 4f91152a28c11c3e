package com.tech.freak.worldcupalbum.data;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs DatabaseConfigUtil as its comment says, as a plain Java program from a folder that holds
 * the project under the name WorldCupAlbum, and compares what it writes with the config that
 * DatabaseHelper reads.
 */
public class DatabaseConfigUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainWritesTheConfigThatTheAppReads() throws Exception {
        File raw = new File(folder.getRoot(), "WorldCupAlbum/src/main/res/raw");
        raw.mkdirs();
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), DatabaseConfigUtil.class.getName())
                .directory(folder.getRoot()).redirectErrorStream(true)
                .redirectOutput(new File(folder.getRoot(), "out.txt")).start();
        assertEquals(0, process.waitFor());
        assertEquals(settings(new File("src/main/res/raw/ormlite_config.txt")),
                settings(new File(raw, "ormlite_config.txt")));
    }

    /** The config without its comment lines, which hold the time it was written. */
    private static List<String> settings(File config) throws Exception {
        List<String> settings = new ArrayList<>();
        for (String line : Files.readAllLines(config.toPath()))
            if (!line.startsWith("#"))
                settings.add(line);
        return settings;
    }
}
