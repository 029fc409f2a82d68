/*
 * Maps IssueExpress objects to a fourteen-column SQLite table for greenDAO, keyed by a string id.
 * Thirteen fields are plain strings stored as TEXT. One field, placeholderHintContent, is a
 * List<String> that a StringConverter turns into a single TEXT value on write and back into a list
 * on read. createTable and dropTable handle the schema, the bindValues pair writes entities, and
 * the readEntity pair reads rows. Every method follows the Properties ordinals, so field n is
 * parameter n + 1 and cursor column offset + n.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.db.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_BASE_DATA_ISSUE_EXPRESS".
 */
public class IssueExpressDao extends AbstractDao<IssueExpress, String> {

    public static final String TABLENAME = "TABLE_BASE_DATA_ISSUE_EXPRESS";

    /**
     * Properties of entity IssueExpress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 13 fix the column positions that createTable, both bindValues methods
         * and both readEntity methods rely on.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property ParentCode = new Property(4, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property HintContent = new Property(5, String.class, "hintContent", false, "HINT_CONTENT");
        /**
         * The Property type here is String.class, the type of the stored column, while the entity
         * field itself is a List<String> converted by placeholderHintContentConverter.
         */
        public final static Property PlaceholderHintContent = new Property(6, String.class, "placeholderHintContent", false, "PLACEHOLDER_HINT_CONTENT");
        public final static Property NeedPicture = new Property(7, String.class, "needPicture", false, "NEED_PICTURE");
        /**
         * Count and size limits such as MinPictureCount are declared as String, so they are stored
         * and read as TEXT and never parsed to numbers here.
         */
        public final static Property MinPictureCount = new Property(8, String.class, "minPictureCount", false, "MIN_PICTURE_COUNT");
        public final static Property SpecialsPieceLengthLimit = new Property(9, String.class, "specialsPieceLengthLimit", false, "SPECIALS_PIECE_LENGTH_LIMIT");
        public final static Property SpecialsPieceWidthLimit = new Property(10, String.class, "specialsPieceWidthLimit", false, "SPECIALS_PIECE_WIDTH_LIMIT");
        public final static Property SpecialsPieceHeightLimit = new Property(11, String.class, "specialsPieceHeightLimit", false, "SPECIALS_PIECE_HEIGHT_LIMIT");
        public final static Property Status = new Property(12, String.class, "status", false, "STATUS");
        public final static Property VersionNo = new Property(13, String.class, "versionNo", false, "VERSION_NO");
    }


    /**
     * One converter instance per DAO is shared by both bindValues methods and both readEntity
     * methods, so writes and reads use the same list encoding.
     */
    private final StringConverter placeholderHintContentConverter = new StringConverter();

    public IssueExpressDao(DaoConfig config) {
        super(config);
    }
    
    public IssueExpressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added so the call does not fail on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_BASE_DATA_ISSUE_EXPRESS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"LEVEL\" TEXT," + // 3: level
                "\"PARENT_CODE\" TEXT," + // 4: parentCode
                "\"HINT_CONTENT\" TEXT," + // 5: hintContent
                "\"PLACEHOLDER_HINT_CONTENT\" TEXT," + // 6: placeholderHintContent
                "\"NEED_PICTURE\" TEXT," + // 7: needPicture
                "\"MIN_PICTURE_COUNT\" TEXT," + // 8: minPictureCount
                "\"SPECIALS_PIECE_LENGTH_LIMIT\" TEXT," + // 9: specialsPieceLengthLimit
                "\"SPECIALS_PIECE_WIDTH_LIMIT\" TEXT," + // 10: specialsPieceWidthLimit
                "\"SPECIALS_PIECE_HEIGHT_LIMIT\" TEXT," + // 11: specialsPieceHeightLimit
                "\"STATUS\" TEXT," + // 12: status
                "\"VERSION_NO\" TEXT);"); // 13: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_BASE_DATA_ISSUE_EXPRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IssueExpress entity) {
        // Resets all fourteen parameters to NULL, so each field skipped below because it is null
        // is stored as NULL and not as a leftover value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key refuses on insert.
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(5, parentCode);
        }
 
        String hintContent = entity.getHintContent();
        if (hintContent != null) {
            stmt.bindString(6, hintContent);
        }
 
        // Only a non-null list is passed to the converter. A null list leaves parameter 7 NULL,
        // and the readEntity methods turn that NULL back into a null list without calling the
        // converter.
        List<String> placeholderHintContent = entity.getPlaceholderHintContent();
        if (placeholderHintContent != null) {
            // The converter's string result becomes the single TEXT value of
            // PLACEHOLDER_HINT_CONTENT.
            stmt.bindString(7, placeholderHintContentConverter.convertToDatabaseValue(placeholderHintContent));
        }
 
        String needPicture = entity.getNeedPicture();
        if (needPicture != null) {
            stmt.bindString(8, needPicture);
        }
 
        String minPictureCount = entity.getMinPictureCount();
        if (minPictureCount != null) {
            stmt.bindString(9, minPictureCount);
        }
 
        String specialsPieceLengthLimit = entity.getSpecialsPieceLengthLimit();
        if (specialsPieceLengthLimit != null) {
            stmt.bindString(10, specialsPieceLengthLimit);
        }
 
        String specialsPieceWidthLimit = entity.getSpecialsPieceWidthLimit();
        if (specialsPieceWidthLimit != null) {
            stmt.bindString(11, specialsPieceWidthLimit);
        }
 
        String specialsPieceHeightLimit = entity.getSpecialsPieceHeightLimit();
        if (specialsPieceHeightLimit != null) {
            stmt.bindString(12, specialsPieceHeightLimit);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(14, versionNo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IssueExpress entity) {
        // Android SQLiteStatement version of the same bindings; it must match the
        // DatabaseStatement overload parameter for parameter.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(5, parentCode);
        }
 
        String hintContent = entity.getHintContent();
        if (hintContent != null) {
            stmt.bindString(6, hintContent);
        }
 
        // Same rule for the list field: it is converted only when non-null, otherwise the column
        // stays NULL.
        List<String> placeholderHintContent = entity.getPlaceholderHintContent();
        if (placeholderHintContent != null) {
            stmt.bindString(7, placeholderHintContentConverter.convertToDatabaseValue(placeholderHintContent));
        }
 
        String needPicture = entity.getNeedPicture();
        if (needPicture != null) {
            stmt.bindString(8, needPicture);
        }
 
        String minPictureCount = entity.getMinPictureCount();
        if (minPictureCount != null) {
            stmt.bindString(9, minPictureCount);
        }
 
        String specialsPieceLengthLimit = entity.getSpecialsPieceLengthLimit();
        if (specialsPieceLengthLimit != null) {
            stmt.bindString(10, specialsPieceLengthLimit);
        }
 
        String specialsPieceWidthLimit = entity.getSpecialsPieceWidthLimit();
        if (specialsPieceWidthLimit != null) {
            stmt.bindString(11, specialsPieceWidthLimit);
        }
 
        String specialsPieceHeightLimit = entity.getSpecialsPieceHeightLimit();
        if (specialsPieceHeightLimit != null) {
            stmt.bindString(12, specialsPieceHeightLimit);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(14, versionNo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the id at the starting offset and maps a NULL column to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IssueExpress readEntity(Cursor cursor, int offset) {
        // Builds the entity from fourteen consecutive columns starting at offset; with offset 0,
        // id is column 0 and versionNo is column 13.
        IssueExpress entity = new IssueExpress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hintContent
            cursor.isNull(offset + 6) ? null : placeholderHintContentConverter.convertToEntityProperty(cursor.getString(offset + 6)), // placeholderHintContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // needPicture
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // minPictureCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // specialsPieceLengthLimit
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // specialsPieceWidthLimit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // specialsPieceHeightLimit
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // versionNo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IssueExpress entity, int offset) {
        // Refills an existing entity in place, reading the same fourteen columns in the same order
        // as the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHintContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // As in the constructing form, a NULL column sets the list to null and any other value is
        // decoded by the shared converter.
        entity.setPlaceholderHintContent(cursor.isNull(offset + 6) ? null : placeholderHintContentConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setNeedPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinPictureCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSpecialsPieceLengthLimit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpecialsPieceWidthLimit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSpecialsPieceHeightLimit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersionNo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final String updateKeyAfterInsert(IssueExpress entity, long rowId) {
        // The key is the string id already set on the entity, so the rowId from the insert is
        // ignored.
        return entity.getId();
    }

    @Override
    public String getKey(IssueExpress entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IssueExpress entity) {
        // getId is called on the entity directly, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that IssueExpress instances can be changed after they are created.
        return true;
    }
    
}
