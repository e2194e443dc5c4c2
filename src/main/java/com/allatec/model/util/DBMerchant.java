/*
 * Stores addresses in a single local SQLite table through an SQLiteOpenHelper, which creates the
 * table on first open and rebuilds it empty on any schema upgrade. insertAddress, getAddresses and
 * deleteRow each obtain the database from the helper themselves, so callers only construct the
 * object with a Context. Every column is text and the table has no key, so identical rows may
 * repeat.
 */
package com.allatec.model.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allatec.model.bean.Address;

import java.util.ArrayList;

public class DBMerchant extends SQLiteOpenHelper {

    /**
     * These names must match the ones spelled out in the CREATE TABLE string in onCreate, since
     * inserts and reads go through the constants.
     */
    public static final String DATABASE_NAME = "Merchant.db";
    public static final String TABLE = "addresses";
    public static final String COLUMN_FIRSTNAME = "first_name";
    public static final String COLUMN_SECONDNAME = "second_name";
    public static final String COLUMN_ADDRESS_LINE1 = "address1";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_POSTAL_CODE = "postal_code";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_PHONE = "phone";

    public DBMerchant(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE addresses" +
                "(first_name text,second_name " +
                "text,address1 text,state text,country " +
                "text,postal_code text,phone text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every saved address whenever the version number passed in
        // the constructor is raised.
        db.execSQL("DROP TABLE IF EXISTS addresses");
        onCreate(db);
    }

    /**
     * Counts rows by running a full select and reading the cursor's row count, using the database
     * passed in rather than the helper's own; an empty table gives 0.
     */
    public int getCount(SQLiteDatabase database){
        String countQuery = "SELECT  * FROM addresses";
        Cursor cursor = database.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public boolean insertAddress(String first_name, String second_name,
                                 String address1, String state, String country, String postal_code, String phone) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_FIRSTNAME, first_name);
        contentValues.put(COLUMN_SECONDNAME, second_name);
        contentValues.put(COLUMN_ADDRESS_LINE1, address1);
        contentValues.put(COLUMN_STATE, state);
        contentValues.put(COLUMN_COUNTRY, country);
        contentValues.put(COLUMN_POSTAL_CODE, postal_code);
        contentValues.put(COLUMN_PHONE, phone);
        // The result of insert is not examined; true is returned whenever no exception is thrown.
        db.insert(TABLE, null, contentValues);
        return true;
    }

    public ArrayList<Address> getAddresses() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Address> arrayList;
        try {
            String[] columns = new String[]{
                    COLUMN_FIRSTNAME, COLUMN_SECONDNAME, COLUMN_ADDRESS_LINE1,
                    COLUMN_STATE, COLUMN_COUNTRY, COLUMN_POSTAL_CODE, COLUMN_PHONE
            };

            // Reads every row, and each column index is then resolved by name through
            // getColumnIndex, so the physical column order of the table does not matter.
            Cursor res = db.rawQuery("SELECT * FROM addresses", null);
            if (res != null) {
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                res.moveToFirst();
                arrayList = new ArrayList<>();

                while (res.isAfterLast() == false) {
                    String first_name = res.getString(res.getColumnIndex(COLUMN_FIRSTNAME));
                    String second_name = res.getString(res.getColumnIndex(COLUMN_SECONDNAME));
                    String address1 = res.getString(res.getColumnIndex(COLUMN_ADDRESS_LINE1));
                    String state = res.getString(res.getColumnIndex(COLUMN_STATE));
                    String country = res.getString(res.getColumnIndex(COLUMN_COUNTRY));
                    String postal_code = res.getString(res.getColumnIndex(COLUMN_POSTAL_CODE));
                    String phone = res.getString(res.getColumnIndex(COLUMN_PHONE));

                    Address my = new Address(first_name, second_name, address1, state, country, postal_code, phone);
                    arrayList.add(my);

                    res.moveToNext();
                }
                res.close();
            } else {
                arrayList = new ArrayList<>();
            }

        } catch (Exception e) {
            // Any failure while reading yields an empty list instead of propagating, so the method
            // never returns null.
            e.printStackTrace();
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }


    public void deleteRow(String addressLine1){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row whose address1 equals the argument, so duplicate addresses are removed
        // together; when nothing matches, nothing is deleted.
        db.delete(TABLE,COLUMN_ADDRESS_LINE1+"=?",new String[]{addressLine1});
    }


    public void closeDatabase() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        sqLiteDatabase.close();
    }
}
