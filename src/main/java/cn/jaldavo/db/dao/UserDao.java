/*
 * Maps User objects to rows of the TABLE_USER SQLite table for greenDAO's AbstractDao, keyed by
 * the String id. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity into the 32 placeholders of an insert or update statement, and readKey and the two
 * readEntity methods copy a Cursor row back into a User. Each column keeps one position in all of
 * these: Properties ordinal n is CREATE TABLE column n, cursor column offset + n and bind index n
 * + 1, so adding, removing or reordering a column means changing every method in step. Null
 * Strings become SQL NULL and back, while the int, long and boolean fields are always written and
 * are NOT NULL in the schema.
 */
package cn.jaldavo.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.jaldavo.db.table.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TABLE_USER".
 */
public class UserDao extends AbstractDao<User, String> {

    /**
     * The SQL in createTable and dropTable spells the table name out again instead of using this
     * constant, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "TABLE_USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property marked as primary key (fourth argument true); its String value is what
         * getKey, readKey and updateKeyAfterInsert return, so a row is identified by this text and
         * not by the SQLite rowId.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Jwt = new Property(4, String.class, "jwt", false, "JWT");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property Identification = new Property(6, String.class, "identification", false, "IDENTIFICATION");
        /**
         * A primitive int mapped to an INTEGER NOT NULL column: bindValues binds it with no null
         * check, and readEntity reads it with getInt, also without an isNull check.
         */
        public final static Property IsCurrent = new Property(7, int.class, "isCurrent", false, "IS_CURRENT");
        /**
         * A long handled like isCurrent: it is always bound and is read with getLong from column
         * offset + 8.
         */
        public final static Property ExpireAt = new Property(8, long.class, "expireAt", false, "EXPIRE_AT");
        public final static Property RealName = new Property(9, String.class, "realName", false, "REAL_NAME");
        public final static Property Nickname = new Property(10, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(12, String.class, "gender", false, "GENDER");
        public final static Property Idcard = new Property(13, String.class, "idcard", false, "IDCARD");
        public final static Property Mobile = new Property(14, String.class, "mobile", false, "MOBILE");
        public final static Property MobileValiated = new Property(15, String.class, "mobileValiated", false, "MOBILE_VALIATED");
        public final static Property RealNameStatus = new Property(16, String.class, "realNameStatus", false, "REAL_NAME_STATUS");
        public final static Property Duty = new Property(17, String.class, "duty", false, "DUTY");
        public final static Property IsAir = new Property(18, String.class, "isAir", false, "IS_AIR");
        public final static Property City = new Property(19, String.class, "city", false, "CITY");
        public final static Property CityId = new Property(20, String.class, "cityId", false, "CITY_ID");
        public final static Property ProvinceId = new Property(21, String.class, "provinceId", false, "PROVINCE_ID");
        public final static Property DistrictId = new Property(22, String.class, "districtId", false, "DISTRICT_ID");
        public final static Property CompanyId = new Property(23, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyCode = new Property(24, String.class, "companyCode", false, "COMPANY_CODE");
        public final static Property CompanyName = new Property(25, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property CompanyCategoryCode = new Property(26, String.class, "companyCategoryCode", false, "COMPANY_CATEGORY_CODE");
        /**
         * The third and last int-typed column; like isCurrent it is NOT NULL and is always bound.
         */
        public final static Property EmployeeType = new Property(27, int.class, "employeeType", false, "EMPLOYEE_TYPE");
        public final static Property ScanRole = new Property(28, String.class, "scanRole", false, "SCAN_ROLE");
        public final static Property DeviceStatus = new Property(29, String.class, "deviceStatus", false, "DEVICE_STATUS");
        /**
         * A boolean stored as INTEGER: it is written as 1 or 0 and read back as getShort != 0, so
         * any nonzero stored value, for example 2, loads as true.
         */
        public final static Property OpenPush = new Property(30, boolean.class, "openPush", false, "OPEN_PUSH");
        /**
         * The last property, ordinal 31, so a statement has 32 bind slots and a row read at a
         * given offset spans columns offset to offset + 31.
         */
        public final static Property VersionNo = new Property(31, String.class, "versionNo", false, "VERSION_NO");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike the config-only constructor, this one also hands the DaoSession to the base class.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because binding and cursor reads
        // are positional. The NOT NULL columns are exactly the ones backed by int, long and
        // boolean fields, plus the key.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_USER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"ACCOUNT_ID\" TEXT," + // 2: accountId
                "\"TOKEN\" TEXT," + // 3: token
                "\"JWT\" TEXT," + // 4: jwt
                "\"PASSWORD\" TEXT," + // 5: password
                "\"IDENTIFICATION\" TEXT," + // 6: identification
                "\"IS_CURRENT\" INTEGER NOT NULL," + // 7: isCurrent
                "\"EXPIRE_AT\" INTEGER NOT NULL," + // 8: expireAt
                "\"REAL_NAME\" TEXT," + // 9: realName
                "\"NICKNAME\" TEXT," + // 10: nickname
                "\"AVATAR\" TEXT," + // 11: avatar
                "\"GENDER\" TEXT," + // 12: gender
                "\"IDCARD\" TEXT," + // 13: idcard
                "\"MOBILE\" TEXT," + // 14: mobile
                "\"MOBILE_VALIATED\" TEXT," + // 15: mobileValiated
                "\"REAL_NAME_STATUS\" TEXT," + // 16: realNameStatus
                "\"DUTY\" TEXT," + // 17: duty
                "\"IS_AIR\" TEXT," + // 18: isAir
                "\"CITY\" TEXT," + // 19: city
                "\"CITY_ID\" TEXT," + // 20: cityId
                "\"PROVINCE_ID\" TEXT," + // 21: provinceId
                "\"DISTRICT_ID\" TEXT," + // 22: districtId
                "\"COMPANY_ID\" TEXT," + // 23: companyId
                "\"COMPANY_CODE\" TEXT," + // 24: companyCode
                "\"COMPANY_NAME\" TEXT," + // 25: companyName
                "\"COMPANY_CATEGORY_CODE\" TEXT," + // 26: companyCategoryCode
                "\"EMPLOYEE_TYPE\" INTEGER NOT NULL," + // 27: employeeType
                "\"SCAN_ROLE\" TEXT," + // 28: scanRole
                "\"DEVICE_STATUS\" TEXT," + // 29: deviceStatus
                "\"OPEN_PUSH\" INTEGER NOT NULL," + // 30: openPush
                "\"VERSION_NO\" TEXT);"); // 31: versionNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op; dropping an existing one discards
        // every stored User row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement's placeholders from the entity at bind index = ordinal + 1; for example,
     * code (ordinal 1) goes to index 2 and versionNo (ordinal 31) to index 32.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first makes each slot skipped for a null field bind as NULL, instead of keeping
        // a value left from an earlier entity if the statement is reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite rejects that for the ID column, which is
        // PRIMARY KEY NOT NULL.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String jwt = entity.getJwt();
        if (jwt != null) {
            stmt.bindString(5, jwt);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String identification = entity.getIdentification();
        if (identification != null) {
            stmt.bindString(7, identification);
        }
 
        // Primitive int, so there is no null check; it is widened to long for bindLong.
        stmt.bindLong(8, entity.getIsCurrent());
 
        stmt.bindLong(9, entity.getExpireAt());
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(10, realName);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(11, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(13, gender);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(14, idcard);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(15, mobile);
        }
 
        String mobileValiated = entity.getMobileValiated();
        if (mobileValiated != null) {
            stmt.bindString(16, mobileValiated);
        }
 
        String realNameStatus = entity.getRealNameStatus();
        if (realNameStatus != null) {
            stmt.bindString(17, realNameStatus);
        }
 
        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(18, duty);
        }
 
        String isAir = entity.getIsAir();
        if (isAir != null) {
            stmt.bindString(19, isAir);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(21, cityId);
        }
 
        String provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindString(22, provinceId);
        }
 
        String districtId = entity.getDistrictId();
        if (districtId != null) {
            stmt.bindString(23, districtId);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(24, companyId);
        }
 
        String companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindString(25, companyCode);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(26, companyName);
        }
 
        String companyCategoryCode = entity.getCompanyCategoryCode();
        if (companyCategoryCode != null) {
            stmt.bindString(27, companyCategoryCode);
        }
 
        // employeeType is widened from int to long the same way as isCurrent.
        stmt.bindLong(28, entity.getEmployeeType());
 
        String scanRole = entity.getScanRole();
        if (scanRole != null) {
            stmt.bindString(29, scanRole);
        }
 
        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(30, deviceStatus);
        }
 
        // SQLite has no boolean type, so openPush is stored as 1 or 0 in its INTEGER column.
        stmt.bindLong(31, entity.isOpenPush() ? 1L: 0L);
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            // Slot 32 is the last one; the SQL statement must have exactly 32 placeholders for
            // these indexes to line up.
            stmt.bindString(32, versionNo);
        }
    }

    /**
     * Makes the same bindings directly on Android's SQLiteStatement. Both overloads must stay
     * identical, or rows written through one statement type would differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Cleared for the same reason as in the DatabaseStatement overload.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String jwt = entity.getJwt();
        if (jwt != null) {
            stmt.bindString(5, jwt);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String identification = entity.getIdentification();
        if (identification != null) {
            stmt.bindString(7, identification);
        }
 
        stmt.bindLong(8, entity.getIsCurrent());
 
        stmt.bindLong(9, entity.getExpireAt());
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(10, realName);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(11, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(13, gender);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(14, idcard);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(15, mobile);
        }
 
        String mobileValiated = entity.getMobileValiated();
        if (mobileValiated != null) {
            stmt.bindString(16, mobileValiated);
        }
 
        String realNameStatus = entity.getRealNameStatus();
        if (realNameStatus != null) {
            stmt.bindString(17, realNameStatus);
        }
 
        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(18, duty);
        }
 
        String isAir = entity.getIsAir();
        if (isAir != null) {
            stmt.bindString(19, isAir);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(21, cityId);
        }
 
        String provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindString(22, provinceId);
        }
 
        String districtId = entity.getDistrictId();
        if (districtId != null) {
            stmt.bindString(23, districtId);
        }
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(24, companyId);
        }
 
        String companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindString(25, companyCode);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(26, companyName);
        }
 
        String companyCategoryCode = entity.getCompanyCategoryCode();
        if (companyCategoryCode != null) {
            stmt.bindString(27, companyCategoryCode);
        }
 
        stmt.bindLong(28, entity.getEmployeeType());
 
        String scanRole = entity.getScanRole();
        if (scanRole != null) {
            stmt.bindString(29, scanRole);
        }
 
        String deviceStatus = entity.getDeviceStatus();
        if (deviceStatus != null) {
            stmt.bindString(30, deviceStatus);
        }
 
        // Index 31 holds openPush as 1 or 0; readEntity reads it back from cursor column offset +
        // 30.
        stmt.bindLong(31, entity.isOpenPush() ? 1L: 0L);
 
        String versionNo = entity.getVersionNo();
        if (versionNo != null) {
            stmt.bindString(32, versionNo);
        }
    }

    /**
     * Reads only the id from column offset + 0, mapping SQL NULL to a Java null through the isNull
     * check.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new User from columns offset to offset + 31, in constructor order. A nonzero offset
     * reads a User that sits after other columns in a wider row; for example, offset 5 puts id at
     * cursor column 5 and versionNo at column 36.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jwt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // identification
            cursor.getInt(offset + 7), // isCurrent
            cursor.getLong(offset + 8), // expireAt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // realName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nickname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // avatar
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gender
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // idcard
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mobile
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mobileValiated
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // realNameStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // duty
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // isAir
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // city
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cityId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // provinceId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // districtId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // companyId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // companyCode
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // companyName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // companyCategoryCode
            cursor.getInt(offset + 27), // employeeType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // scanRole
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // deviceStatus
            cursor.getShort(offset + 30) != 0, // openPush
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // versionNo
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing User from the row, including id, so the object takes
     * on the row's key as well as its values.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJwt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdentification(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The NOT NULL columns are read with getInt, getLong and getShort directly, with no isNull
        // check.
        entity.setIsCurrent(cursor.getInt(offset + 7));
        entity.setExpireAt(cursor.getLong(offset + 8));
        entity.setRealName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNickname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGender(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIdcard(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMobile(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMobileValiated(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRealNameStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDuty(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsAir(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCity(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCityId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProvinceId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDistrictId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCompanyId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCompanyCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCompanyName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCompanyCategoryCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setEmployeeType(cursor.getInt(offset + 27));
        entity.setScanRole(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDeviceStatus(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Any nonzero stored value gives true.
        entity.setOpenPush(cursor.getShort(offset + 30) != 0);
        entity.setVersionNo(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }

    /**
     * The key is the entity's own String id, so the rowId from the insert is ignored and the
     * entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getId();
    }

    /**
     * Accepts null: a null entity gives a null key instead of an exception.
     */
    @Override
    public String getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it needs a non-null User; it returns true as
     * soon as any id is set.
     */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    /**
     * Reports User as an updateable entity; the three-argument readEntity does update a User in
     * place through its setters.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
