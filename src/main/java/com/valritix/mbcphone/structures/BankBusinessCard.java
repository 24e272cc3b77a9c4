/*
 * Holds a bank's profile card: names, contacts, bank system code, BIC and the HTTP headers to
 * send. The long constructor rebuilds a card from stored values and parses the header text.
 * toContentValues3 turns the card back into database columns and joins the headers into that same
 * text form. Each bank system check method answers from bankSystem alone.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;

import java.util.Properties;

/**
 * паспорт банка 
 */
public class BankBusinessCard extends BaseStructure {

	public String shortName="";
	public String url="";
	public String hotLinePhone="";
	public String hotLineMail="";
	public int bankSystem=-1;
	public String bic="";
	public String uniqueSystemId="";
	
	/**
	 * данные, идущие в заголовках http-запроса
	 */
	public final Properties httpHeaders=new Properties();
	public String urlBankNews="";
	public String lastModified="";
	public int serverTimeZone=0;
	
	public final ContentValues toContentValues3()
	{
		toContentValues();
		contentValues.put("NameShort", shortName);
		// URL and UniqueSystemID are left out entirely when they are blank after trimming, so "  "
		// adds no URL column; both fields must be non-null here.
		if (url.trim().length()>0) contentValues.put("URL", url);
		contentValues.put("HotLinePhone", hotLinePhone);
		contentValues.put("HotLineMail", hotLineMail);
		contentValues.put("BankSystem", bankSystem);
		contentValues.put("BankBIC", bic);
		if (uniqueSystemId.trim().length()>0) contentValues.put("UniqueSystemID", uniqueSystemId);

		String headers="";
		// преобразуем headers в строку
		Properties p = httpHeaders;
		// Each String pair becomes one "key=value" line ending in a newline. Pairs with a
		// non-String key or value are skipped, and lines follow the Properties table order, not
		// insertion order.
		for (Object k : p.keySet()) {
			Object v = p.get(k);
			if (v instanceof String && k instanceof String) 
			{
				headers+=((String)k).concat("=").concat(((String)v)).concat("\n");
			}
		}	
		
		contentValues.put("HTTP_Headers", headers);
		contentValues.put("URLBankNews", urlBankNews);
		contentValues.put("LastModified", lastModified);
		contentValues.put("ServerTimeZone", serverTimeZone);
		
		return contentValues;
	}
	
	public BankBusinessCard() {
		super();
	}
	
	public BankBusinessCard(int businessCardId, String _shortName, 
			String _url, String _hotLinePhone, String _hotLineMail, 
			int _bankSystem, String _bic, String _uniqueSystemId, 
			long dateTimeCreate, long dateTimeLastUpdate, String _version, 
			String _headers, String _urlBankNews, String _lastModified, int _serverTimeZone) {
		super(_version, dateTimeCreate, dateTimeLastUpdate, businessCardId);
		shortName = _shortName;
		url = (_url==null) ? "" : _url;
		hotLinePhone = _hotLinePhone;
		hotLineMail = _hotLineMail;
		bankSystem = _bankSystem;
		bic = _bic;
		uniqueSystemId = _uniqueSystemId;
		urlBankNews = _urlBankNews;
		// _headers must not be null. Lines without "=" are dropped, and each line splits at its
		// first "=", so "A=b=c" gives key A and value "b=c".
		String[] headersarr = _headers.split("\n");
		for (String s : headersarr)
		{
			if (s.contains("="))
			{
				String [] sub = s.split("=", 2);
				this.httpHeaders.setProperty(sub[0], sub[1]);
			}
		}
		lastModified = _lastModified;
		serverTimeZone = _serverTimeZone;
	}
	
	/**
	 * @return заголовки http-запроса
	 */
	public final Properties getHeaders()
	{
		// Returns the card's own Properties object, so changes made through it show up in the next
		// toContentValues3.
		return this.httpHeaders;
	}
	
	public final boolean isPrimaryBankSystem()
	{
		return bankSystem==0;
	}

	// The names callers ask the same bank system check by (codes signed, x64 system, card
	// operations hidden, limited export formats, ...): all are isPrimaryBankSystem.
	public final boolean hasMobileSignature() { return isPrimaryBankSystem(); }

	public final boolean isX64() { return isPrimaryBankSystem(); }

	public final boolean isDBOx64() { return isPrimaryBankSystem(); }

	public final boolean isCardOperationsHidden() { return isPrimaryBankSystem(); }

	public final boolean hasLimitedExportFormats() { return isPrimaryBankSystem(); }

	public final boolean isEmpty() { return isPrimaryBankSystem(); }

	public final boolean isActive() { return isPrimaryBankSystem(); }
}
