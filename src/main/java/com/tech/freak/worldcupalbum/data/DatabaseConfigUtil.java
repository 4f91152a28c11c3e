/*
 * Run as a standalone program to write the ORMLite config file for Section and Sticker into the
 * module's raw resources.
 */
package com.tech.freak.worldcupalbum.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    private static final String SEPARATOR = File.separator;
    private static final Class<?>[] CLASSES = new Class[] {
            Section.class, Sticker.class
    };


    /**
     * The output path is relative to the working directory, so this must run from the folder that
     * contains WorldCupAlbum.
     */
    public static void main(String[] args) throws IOException, SQLException {
        writeConfigFile(new File("WorldCupAlbum" + SEPARATOR + "src"  +SEPARATOR + "main" + SEPARATOR + "res" +
                SEPARATOR + "raw" + SEPARATOR + "ormlite_config.txt"), CLASSES);
    }
}
