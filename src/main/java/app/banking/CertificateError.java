/*
 * Abstract certificate exception; each concrete subclass must supply the X509 certificate
 * concerned.
 */
package app.banking;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public abstract class CertificateError extends CertificateException
{
	public abstract X509Certificate getCertificate();
  
}
