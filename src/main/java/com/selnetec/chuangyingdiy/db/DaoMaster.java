/*
 * Sets up a greenDAO schema with one table, the one MovieCollectDao manages, and hands out
 * sessions over it. The constructor registers that DAO's class so that its config lands in
 * daoConfigMap. Each newSession call passes that map to DaoSession, with MovieCollect as the
 * entity key. OpenHelper creates the table when the database is first made, and DevOpenHelper also
 * handles a version rise by dropping the table and recreating it. newDevSession runs these steps
 * in order: it opens a writable database, wraps it in a master, then opens a session.
 */
package com.selnetec.chuangyingdiy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selnetec.chuangyingdiy.model.table.MovieCollect;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version is stored in the database file; raising it makes the open helper run onUpgrade
     * on the next open, and under DevOpenHelper that wipes the table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MovieCollectDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MovieCollectDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false leaves out the IF NOT EXISTS guard, which works because this runs on a
            // new database or right after the tables are dropped.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration, daoConfigMap has no MovieCollectDao entry, and DaoSession
        // fails when it tries to clone that config.
        registerDaoClass(MovieCollectDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap,MovieCollect.class);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap,MovieCollect.class);
    }

    public static DaoSession newDevSession(Context context,String name) {
        DaoMaster.DevOpenHelper devOpenHelper=new DaoMaster.DevOpenHelper(context,name);
        Database db = devOpenHelper.getWritableDb();

        return new DaoMaster(db).newSession();
    }
}
