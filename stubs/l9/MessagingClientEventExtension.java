// Stand-in for Firebase messaging's MessagingClientEventExtension (in the shrinker's package l9): a messaging event
// as logged through the transport.
package l9;

public class MessagingClientEventExtension {
}
