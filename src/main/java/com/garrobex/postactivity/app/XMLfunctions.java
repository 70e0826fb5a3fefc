package com.garrobex.postactivity.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Talks to the activation server: it sends a retailer's data and reads back the distributor's FTP
 * data as XML.
 */
public class XMLfunctions {

	/** The activation server's address, the one setting that points the app at it. */
	public static String SERVER_URL = "http://127.0.0.1:8085/activation";

	/** Sends the four values to the activation server over HTTP and returns its answer. */
	public static String getXML(String retailerCode, String retailerNumber, String key, String macAddress) {
		try {
			String query = "retailer_code=" + URLEncoder.encode(String.valueOf(retailerCode), "UTF-8")
					+ "&retailer_number=" + URLEncoder.encode(String.valueOf(retailerNumber), "UTF-8")
					+ "&key=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
					+ "&mac_address=" + URLEncoder.encode(String.valueOf(macAddress), "UTF-8");
			InputStream in = new URL(SERVER_URL + "?" + query).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "<results/>";
		}
	}

	/** Parses the server's answer. */
	public static Document XMLfromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The text of the first child element of item named tagName, or "" when it has none. */
	public static String getValue(Element item, String tagName) {
		Node node = item.getElementsByTagName(tagName).item(0);
		return node == null ? "" : node.getTextContent();
	}
}
