/*
 * Provides the ORMLite SQLite helper for the sticker album. The constructor fixes the file name
 * and schema version. onCreate builds the section and sticker tables only when the file does not
 * exist yet, and the two getters hand out DAOs keyed by String for sections and by Integer for
 * stickers.
 */
package com.tech.freak.worldcupalbum.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;

import java.sql.SQLException;

/**
 * Opens the album database with the table configs that DatabaseConfigUtil writes to
 * res/raw/ormlite_config.txt, and creates the sections and stickers tables on first use.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "stickers.db";
    /**
     * Raising this makes the framework call onUpgrade on an existing file instead of onCreate, so
     * any new table or column would have to be added there.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Sections are created before stickers. Because onCreate cannot throw SQLException, a
            // failure is rethrown unchecked and surfaces as a crash.
            TableUtils.createTable(connectionSource, Section.class);
            TableUtils.createTable(connectionSource, Sticker.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public Dao<Section, String> getSectionDao() throws SQLException {
        return getDao(Section.class);
    }

    public Dao<Sticker, Integer> getStickerDao() throws SQLException {
        return getDao(Sticker.class);
    }
}
