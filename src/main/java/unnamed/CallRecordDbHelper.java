/*
 * Defines the record_table schema that the dao uses: an autoincrement _id, required user_name,
 * user_phone and time, and optional duration, type, call_type, accept, local and uid columns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garveren.GarverenApplication;

/**
 * Opens garveren.db with the application context. The dao passes version 2.
 */
class CallRecordDbHelper extends SQLiteOpenHelper
{
    final CallRecordDao dao;
    
    public CallRecordDbHelper(CallRecordDao dao, int version)
    {
        super(GarverenApplication.getInstance().getApplicationContext(), "garveren.db", null, version);
        this.dao = dao;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when the database file does not exist yet; the dao's insert writes every
        // column except local and uid.
        db.execSQL("create table record_table(_id integer primary key autoincrement,user_name text not null,"
                +"user_phone  text not null,time lont not null,duration  integer,type integer,call_type integer,accept integer,local text,uid text)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Both branches issue the same create table statement as onCreate.
        if (newVersion == 2) {
            db.execSQL("create table record_table(_id integer primary key autoincrement,user_name text not null,"
                    +"user_phone  text not null,time lont not null,duration  integer,type integer,call_type integer,accept integer,local text,uid text)");
        }
        else {
            onCreate(db);
        }
    }
}
