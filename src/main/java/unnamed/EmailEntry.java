/*
 * Holds one email address and its type text; ContactSyncer uses the type text as both label and
 * type source.
 */
package unnamed;

public class EmailEntry	{

	public String address;
	public String type;
}
