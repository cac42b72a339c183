package com.dallalor.FMO2020.webservice;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses an XML string into a DOM Document and reads the text of child tags.
 */
public class XMLParser {

    /**
     * Returns the parsed Document; a null or non-XML string gives an empty Document, so callers
     * can query it without a check.
     */
    public Document getDomElement(String xml) {
        DocumentBuilder builder;
        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (Exception e) {
            // A missing XML parser is a setup error, so it is thrown unchecked rather than
            // returned as an empty Document.
            throw new IllegalStateException(e);
        }
        // Parse errors are thrown and logged below instead of printed by the default handler.
        builder.setErrorHandler(new DefaultHandler());
        if (xml != null) {
            try {
                return builder.parse(new InputSource(new StringReader(xml)));
            } catch (Exception e) {
                Log.e("XMLParser", "Not XML: " + e.getMessage());
            }
        }
        // The new Document has no root element: getDocumentElement returns null, and a tag search
        // returns an empty list.
        return builder.newDocument();
    }

    /**
     * Returns the text of the first descendant of item named tagName, or "" when there is none.
     */
    public String getValue(Element item, String tagName) {
        // This matches descendants at any depth, in document order, so a nested tag of the same
        // name can be the one taken.
        NodeList elements = item.getElementsByTagName(tagName);
        if (elements.getLength() == 0) {
            return "";
        }
        StringBuilder value = new StringBuilder();
        // Only the direct text and CDATA children are joined, so <t>a<b>x</b>c</t> gives "ac".
        for (Node child = elements.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                value.append(child.getNodeValue());
            }
        }
        return value.toString();
    }
}
