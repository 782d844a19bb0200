/*
 * Holds one instant messaging account: protocol name, handle and label, each of which may be null.
 */
package unnamed;

public class ImEntry
{
	public String protocol;
	public String handle;
	public String label;
}
