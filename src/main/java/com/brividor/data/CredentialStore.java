/*
 * Reads a username and password from an XML file named data.xml in the app's private file storage.
 * loadCredentials first checks the app's file list for that name. It then has readDataFile pull
 * the whole file into a string, parses it with XmlParser, and walks every data element for
 * username and password children. Null is returned when the file is absent or the parse yields no
 * document; otherwise a Credentials object comes back, with an empty string for any field not
 * found.
 */
package com.brividor.data;

import android.content.Context;

import com.brividor.baseBaseUi.base.xml.XmlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CredentialStore {
	/**
	 * Both fields start as empty strings, so a missing tag shows up as "" rather than null.
	 */
	public static class Credentials {
		public String username = "";
		public String password = "";
	}
	
	public static Credentials loadCredentials(Context context) {
		String[] files = context.fileList();
	    boolean exist = false;
	    
	    // The loop does not stop at the first match; exist only records whether any listed name
	    // equals data.xml.
	    for (String file : files) {
	        if (file.equals("data.xml")) {
	                exist = true;
	        }
	    }
	        
	    if (exist) {
	        String xmlString = readDataFile(context, "UTF-8");
	        Document doc = XmlParser.parse(xmlString);
	        
	        if (null == doc) {
	        	return null;
	        }
	        
	        NodeList dataNodes = doc.getElementsByTagName("data");
	        
	        if (null == dataNodes) {
	        	return null;
	        }
	        
	        int nodesLength = dataNodes.getLength();
	        Credentials credentials = new Credentials();
	        
	        // Every data element is scanned in document order, so when the file holds several, the
	        // values from the last one that has them win.
	        for (int i = 0; i < nodesLength; i++) {
	        	Element data = (Element) dataNodes.item(i);
	            NodeList children = data.getChildNodes();
	                    
	            for (int j = 0; j < children.getLength(); j++) {

	            Node node = children.item(j);
	            // Only element children count; whitespace text and comments between tags are
	            // skipped.
	            if (node.getNodeType() == Node.ELEMENT_NODE) {
	                Element child = (Element) node;
	                if ("username".equals(child.getNodeName())) {
	                	// The value is the trimmed text of the first child node, so <username> abc
	                	// </username> yields abc; an element with no children leaves the field as
	                	// it was.
	                	Node firstChild = child.getFirstChild();
	                	if (firstChild != null) {
	                    String textString = firstChild.getNodeValue().trim();
	                    if (textString != null) {
	                       credentials.username = textString;
	                    }
	                }
	                } else if ("password".equals(child.getNodeName())) {
	                	Node firstChild = child.getFirstChild();
	                	if (firstChild != null) {
	                    String textString = firstChild.getNodeValue().trim();
	                    if (textString != null) {
	                                            credentials.password = textString; }
	                }
	                } 
	            }
	        }
	        }
	        return credentials;
	    }
	    return null;
	}
	
    public static String readDataFile(Context context, String encoding) {
        StringWriter stringWriter = new StringWriter();
        InputStreamReader inputStreamReader = null;
        
        try {
            // A null or blank encoding falls back to the platform default charset that
            // InputStreamReader uses when none is given.
            if (encoding == null || "".equals(encoding.trim())) {
                inputStreamReader = new InputStreamReader(context.openFileInput("data.xml"));
            } else {
                inputStreamReader = new InputStreamReader(context.openFileInput("data.xml"), encoding);
            }
            char[] buffer = new char[1024];
            int count = 0;
            while (-1 != (count = inputStreamReader.read(buffer))) {
                stringWriter.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringWriter.toString();
    }    
}
