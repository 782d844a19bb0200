/*
 * Plain holder with public fields, set directly by whoever reads the table.
 */
package unnamed;

/**
 * One row of record_table. count is not stored: the adapters set it to the size of the record's
 * group (the calls to and from one number).
 */
public class CallRecord {
	public String userName;
	public String userPhone;
	/** Epoch milliseconds as text. */
	public String time;
	public int duration;
	public int type;
	public int callType;
	public int accept;
	public int count;
}
