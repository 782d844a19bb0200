/*
 * Pairs a contact id with its display name, which stays null until set.
 */
package unnamed;

public class ContactRef
{
	public long id;
	public String displayName = null;
}
