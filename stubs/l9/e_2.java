// Stand-in for Firebase messaging's MessagingClientEventExtension (shrunk to l9.e_2): a messaging event
// as logged through the transport.
package l9;

public class e_2 {
}
