/*
 * Entry point for call history. getInstance lazily creates one shared manager, though the public
 * constructor allows others. Each operation that touches the table opens the dao, makes one call
 * and closes it again, so no database stays open between calls; only the two query methods are
 * synchronized.
 */
package unnamed;

import android.database.Cursor;

public class CallRecordManager
{
    public static CallRecordManager instance;
    private CallRecordDao recordDao = null;
    
    public CallRecordManager()
    {
        recordDao = new CallRecordDao();
    }
    
    public static CallRecordManager getInstance()
    {
        if (instance == null) {
            instance = new CallRecordManager();
        }
        
        return instance;
    }
    
    public int deleteRecord(String strUserPhone)
    {
        // -1 means the number was null or empty and nothing was tried; 0 means the delete ran but
        // no row matched.
        int result = -1;
        
        if(strUserPhone != null && strUserPhone.length() > 0){
	        recordDao.open();
	        result = recordDao.deleteRecords(strUserPhone);
	        recordDao.close();
        }
        
        return result;
    }
    
    /**查询记录
     * array 要查询的号码记录
     */
    public synchronized Cursor queryRecords(String [] array)
    {
        // A null or empty array returns every record, newest first, as a cursor already moved to
        // its first row.
        recordDao.open();
        Cursor c = recordDao.queryRecords(array);
        recordDao.close();
        return c;
    }
    
    /**保存记录
     * @param strUserName
     * @param strUserPhone
     * @param strTime
     * @param nDuration
     * @param nType
     */
    public boolean addRecord(String strUserName, String strUserPhone,
            String strTime, int nDuration, int nType, int nCallType, int nAccept)
    {
        CallRecord callRecord = new CallRecord();
        callRecord.userName  = strUserName;
        callRecord.userPhone = strUserPhone;
        callRecord.time = strTime;
        callRecord.duration = nDuration;
        callRecord.type = nType;
        callRecord.callType = nCallType;
        
        // A callType of 1 forces accept to -1 whatever nAccept is; any other call type stores
        // nAccept unchanged.
        if (1 == nCallType) {
            callRecord.accept = -1;
        }
        else {
            callRecord.accept = nAccept;
        }
        
        recordDao.open();
        // True only when the insert returned a positive row id.
        boolean result =  recordDao.insertRecord(callRecord);
        recordDao.close();
        return result;
    }
    
    /**
     * 查询记录
     */
    public synchronized Cursor  queryAllRecords()
    {
        recordDao.open();
        Cursor c = recordDao.queryAllRecords();
        recordDao.close();
        return c;
    }
    
    /**清除全部记录
     */
    public int deleteAllRecords()
    {
        recordDao.open();
        int nResult = recordDao.deleteAllRecords();
        recordDao.close();
        
        return nResult;
    }
}
