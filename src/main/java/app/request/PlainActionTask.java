/*
 * Declares an empty final subclass of CreditPetitionHandler that adds no members.
 */
package app.request;

import app.xml.CreditPetitionHandler;

public final class PlainActionTask extends CreditPetitionHandler
{
}
