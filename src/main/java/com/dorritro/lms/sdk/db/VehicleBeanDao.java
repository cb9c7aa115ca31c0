/*
 * Maps VehicleBean objects to rows of the VEHICLE_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues methods write an entity into an insert or update
 * statement, and readKey and the two readEntity methods rebuild keys and entities from cursor
 * rows. The column order in createTable, the Properties ordinals, the bind indexes and the cursor
 * offsets all describe the same eight columns, so they must change together. The _id column is the
 * key, and after an insert the new row id is written back into the entity.
 */
package com.dorritro.lms.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorritro.lms.sdk.bean.VehicleBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VEHICLE_BEAN".
 */
public class VehicleBeanDao extends AbstractDao<VehicleBean, Long> {

    public static final String TABLENAME = "VEHICLE_BEAN";

    /**
     * Properties of entity VehicleBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by true, and its column name _id differs from the
         * field name dbid.
         */
        public final static Property Dbid = new Property(0, Long.class, "dbid", true, "_id");
        /**
         * id is a primitive int mapped to a NOT NULL column, so it is always written and read
         * without a null check.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property Model = new Property(4, String.class, "model", false, "MODEL");
        public final static Property Year = new Property(5, String.class, "year", false, "YEAR");
        public final static Property PictureNum = new Property(6, String.class, "pictureNum", false, "PICTURE_NUM");
        public final static Property PictureUrl = new Property(7, String.class, "pictureUrl", false, "PICTURE_URL");
    }

    @SuppressWarnings("unused")
    public VehicleBeanDao(DaoConfig config) {
        super(config);
    }

    @SuppressWarnings("unused")
    public VehicleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VEHICLE_BEAN"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, SQLite assigns a value when NULL is inserted there,
        // and AUTOINCREMENT keeps the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbid
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"AREA\" TEXT," + // 2: area
                "\"BRAND\" TEXT," + // 3: brand
                "\"MODEL\" TEXT," + // 4: model
                "\"YEAR\" TEXT," + // 5: year
                "\"PICTURE_NUM\" TEXT," + // 6: pictureNum
                "\"PICTURE_URL\" TEXT);"); // 7: pictureUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VehicleBean entity) {
        // The statement is reused between entities and null fields are skipped below, so without
        // this clear a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long dbid = entity.getDbid();
        if (dbid != null) {
            // Statement indexes are 1-based, so column ordinal n binds at n+1. A null dbid stays
            // unbound, which inserts NULL and lets SQLite choose the key.
            stmt.bindLong(1, dbid);
        }
        // getId is bound on every call because the column is NOT NULL.
        stmt.bindLong(2, entity.getId());

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(6, year);
        }

        String pictureNum = entity.getPictureNum();
        if (pictureNum != null) {
            stmt.bindString(7, pictureNum);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VehicleBean entity) {
        // Performs the same binding as the DatabaseStatement overload, for the plain Android
        // statement, so the two methods must stay in step.
        stmt.clearBindings();

        Long dbid = entity.getDbid();
        if (dbid != null) {
            stmt.bindLong(1, dbid);
        }
        stmt.bindLong(2, entity.getId());

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(6, year);
        }

        String pictureNum = entity.getPictureNum();
        if (pictureNum != null) {
            stmt.bindString(7, pictureNum);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, and _id is the first of them, so
        // a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public VehicleBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the VehicleBean constructor order. With offset 3, for example, dbid is
        // read from cursor column 3 and pictureUrl from column 10.
        VehicleBean entity = new VehicleBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbid
                cursor.getInt(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // model
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // year
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pictureNum
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // pictureUrl
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, VehicleBean entity, int offset) {
        // Fills an existing entity instead of creating one and overwrites every field, setting
        // null wherever the column is NULL.
        entity.setDbid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPictureNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPictureUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(VehicleBean entity, long rowId) {
        // rowId is the value SQLite gave _id. For example, the first insert into an empty table
        // gives 1, stored as dbid 1 so that later updates and deletes find the row.
        entity.setDbid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(VehicleBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getDbid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VehicleBean entity) {
        // An entity with no dbid has not been inserted or loaded, so it has no row to update or
        // delete.
        return entity.getDbid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on this entity type.
        return true;
    }

}
