/*
 * One phone number with its label; ContactSyncer maps the label to a type code.
 */
package unnamed;

public class PhoneEntry
{
	public String number;
	public String label;
}
