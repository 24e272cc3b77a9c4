// Stand-in for Firebase messaging's MessagingClientEventExtension (shrunk to l9.MessagingClientEventExtension): a messaging event
// as logged through the transport.
package l9;

public class MessagingClientEventExtension {
}
