/*
 * Plain holder for one postal address. All fields start as null until a reader sets them.
 */
package unnamed;

public class AddressEntry {

	public String street;
	public String city;
	public String country;
	public String postcode;
	public String region;
	public String neighborhood;
	public String pobox;
	public String label;
}
