/*
 * Parses an XML string into a DOM Document. It uses a shared DocumentBuilderFactory, created
 * lazily and configured not to include external general or parameter entities. parse takes a new
 * DocumentBuilder for each call. It returns null for null input or for any parse or read failure,
 * printing the stack trace.
 */
package com.brividor.baseBaseUi.base.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {

    /**
     * Created on first use by getBuilderFactory and kept for the life of the process; each parse
     * still gets its own builder from it.
     */
    private static DocumentBuilderFactory builderFactory;
    
    private static DocumentBuilder newDocumentBuilder2() {
        try {
            return getBuilderFactory().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            return null;
        }
    }

    private static DocumentBuilderFactory getBuilderFactory() {
        // If setFeature throws, the factory is still stored and used without those features set.
        if (builderFactory == null) {
            builderFactory = DocumentBuilderFactory.newInstance();
            // Keep external entities out of parsed documents
            try {
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Parser does not support these features
            }
        }
        return builderFactory;
    }

    /**
     * A SAXException from malformed XML and an IOException from reading both end in a printed
     * stack trace and a null result.
     */
    public static Document parse(String xmlResponseString) {
        if (xmlResponseString == null)
            return null;
        DocumentBuilder builder = newDocumentBuilder2();
        InputSource inputSource = new InputSource(new StringReader(xmlResponseString));
        Document xmlDocument;
        try {
            xmlDocument = builder.parse(inputSource);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return null;
        }
        return xmlDocument;
    }
}
