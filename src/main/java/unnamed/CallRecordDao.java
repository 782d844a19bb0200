/*
 * Keeps call records in record_table. open() must come first: it fills the database field from the
 * helper, and every query, insert and delete then runs on that handle until close() closes the
 * helper.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CallRecordDao
{
    /**
     * Null until open() is called; while it is null the two query methods return null instead of a
     * cursor.
     */
    private SQLiteDatabase database;   
    
    CallRecordDbHelper dbHelper = null;
    
    CallRecordDao()
    {
        // Version 2 is handed to the helper; raising it makes SQLiteOpenHelper call onUpgrade on
        // an existing database file.
        dbHelper = new CallRecordDbHelper(this, 2);
    }
    
    /**
     * 删除记录
     */
    public int deleteRecords(String strUserPhone)
    {
        return database.delete("record_table", "user_phone =?", 
                new String[]{strUserPhone});
    }
    
    /**查询记录
     * array 要查询的号码记录
     */
    public Cursor queryRecords(String [] array)
    {
        String strWhere = "";
        String[] whereArgs = null;
        Cursor c  = null;
        if (database != null) {
        	// A null or empty array leaves the clause empty and the arguments null, so every row
        	// comes back.
        	if(array != null && array.length > 0){
        		// numbers are bound as arguments, not spliced into the SQL
        		whereArgs = new String[array.length];
        	strWhere = "user_phone =?";
        	whereArgs[0] = String.valueOf(array[0]);
	        	// One placeholder per number, joined by or: {"123","456"} gives "user_phone =? or
	        	// user_phone =?" with the arguments in that same order.
	        	for(int i = 1; i < array.length; i ++){
	        		strWhere += " or "+"user_phone =?";
	        		whereArgs[i] = String.valueOf(array[i]);
	        	}
	        	
        	}

            c = database.query(true, "record_table", null, strWhere, whereArgs, null, null, "_id desc", null);    
            if (c != null) {
                c.moveToFirst();
            }
        
         }
        
        return c;
    }
    
    public CallRecordDao open()
    {
        database = dbHelper.getWritableDatabase(); 
        return this;
    }
    
    /**保存记录
     * @param callRecord
     */
    public boolean insertRecord(CallRecord callRecord)
    {
        ContentValues values = new ContentValues();
        values.put("user_name", callRecord.userName);
        values.put("type", callRecord.type);
        values.put("user_phone", callRecord.userPhone);
        values.put("time", callRecord.time);
        values.put("duration", callRecord.duration);
        values.put("call_type", callRecord.callType);
        values.put("accept", callRecord.accept);
        // insert returns the new row id, or -1 on failure, so only a positive id counts as saved.
        return  0< database.insert("record_table", null, values);
    }
    
    public void close()
    {
        dbHelper.close();
    }
    
    /**
     * 查询所有记录
     */
    public Cursor queryAllRecords()
    {
        Cursor c  = null;
        if (database != null) {
            // The limit "0,500" means offset 0 and at most 500 rows, so only the newest 500 by _id
            // are returned.
            c = database.query(true, "record_table", null, null, null, null, null, "_id desc", "0,500");    
            if (c != null) {
                c.moveToFirst();
            }
        
         }
        
        return c;
    }
    /**删除所有记录
     */
    public int deleteAllRecords()
    {
        return database.delete("record_table", null, null);
    }
}
