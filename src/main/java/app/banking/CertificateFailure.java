/*
 * Abstract checked certificate exception type that adds no members of its own.
 */
package app.banking;

import java.security.cert.CertificateException;

public abstract class CertificateFailure extends CertificateException
{
	
}
