/*
 * Process-wide SQLite helper for the msg table, built on ORMLite. getInstance lazily builds one
 * helper from the application context. getDao caches Dao objects by simple class name, so every
 * BaseDao built for the same entity shares one Dao. onCreate builds the table from MsgBean's
 * annotations, and onUpgrade drops that table and rebuilds it, so stored messages are discarded
 * whenever the schema version rises.
 */
package com.drameria.an.xing.watch.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drameria.an.xing.watch.AppApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelperOrm extends OrmLiteSqliteOpenHelper{
    public static final String DATABASE_NAME = "txtxu.db";
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private static DatabaseHelperOrm instance;
    private DatabaseHelperOrm(Context context) {
        // Schema version: when an existing database file has a lower version than this number, the
        // framework calls onUpgrade.
        super(context, DATABASE_NAME, null, 17);
    }

    /**
     * The first call needs AppApplication.get() to be ready, because the helper is built from its
     * application context.
     */
    public static synchronized DatabaseHelperOrm getInstance() {
        if(instance == null){
            synchronized (DatabaseHelperOrm.class) {
                if(instance == null){
                    instance = new DatabaseHelperOrm(AppApplication.get().getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Dao getDao(Class clazz)

            throws SQLException
    {
        Dao dao = null;
        // The cache key is the simple name, so entity classes must have distinct simple names to
        // get distinct Dao objects.
        String simpleName = clazz.getSimpleName();
        if (daos.containsKey(simpleName)) {
            dao = daos.get(simpleName);
        }
        if (dao == null) {
            // On a cache miss, ORMLite creates the Dao and it is stored, so later lookups for the
            // same class return that same object.
            dao = super.getDao(clazz);
            daos.put(simpleName, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource)
    {
        try
        {
            TableUtils.createTable(connectionSource, MsgBean.class);
            return;
        }
        catch (SQLException e)
        {
            e.printStackTrace();

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion){
        try
        {
            // The true argument makes dropTable ignore errors, so a missing table does not stop
            // the rebuild that follows.
            TableUtils.dropTable(connectionSource, MsgBean.class,
                    true);
            onCreate(database, connectionSource);
        } catch (SQLException e){
            e.printStackTrace();
        }

    }

    @Override
    @SuppressWarnings("rawtypes")
    public void close(){
        super.close();
        for (String key : daos.keySet()) {
            @SuppressWarnings("unused")
            Dao dao = daos.get(key);
        }

    }

}
