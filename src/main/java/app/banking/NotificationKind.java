/*
 * Kinds of notification the application distinguishes, four constants in all.
 */
package app.banking;

public enum NotificationKind 
{
	TRAFFIC_LIGHT,
	ZHKU_PAYMENT,
	ONLINE_UPDATE,
	CUR_CONVERSION_DEALS;
}
