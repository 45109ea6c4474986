/*
 * Loads the primer text from a zip asset when the object is constructed: each zip entry is passed
 * back through doEncrypt and then handed to a SAX parser with this object as its handler. The
 * handler is a small state machine driven by currentElement. Start tags of the four child elements
 * reset a field, and character data is appended to whichever field is open. Each closing line tag
 * turns the collected fields into a Line in the shared ThreeCharacterPrimer and fires
 * onLineLoaded.
 */
package com.mivedex.threecharacterprimer;

import android.content.Context;

import com.mivedex.threecharacterprimer.entity.ThreeCharacterPrimer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ThreeCharacterPrimerProvider extends DefaultHandler
{
	/**
	 * Values for currentElement; 0 means outside any line, and text seen there is dropped by both
	 * characters methods.
	 */
	private static final int ELEMENT_LINE    = 2;
	private static final int ELEMENT_ORIGINAL= 3;
	private static final int ELEMENT_COMMENT = 4;
	private static final int ELEMENT_START   = 5;
	private static final int ELEMENT_END     = 6;

	private ThreeCharacterPrimer threeCharacterPrimer;
	private Context mContext;
	private Callbacks mCallbacks;
	private String original;
	private String comment;
	private String start;
	private String end;
	private int currentElement;
	SAXParser sp;
	
	public static interface Callbacks
	{
		public void onLineLoaded();
	}
	
	public ThreeCharacterPrimerProvider(Context pContext, Callbacks pCallbacks) throws ParserConfigurationException, SAXException, IOException
	{
		threeCharacterPrimer = new ThreeCharacterPrimer();
		currentElement  = 0;
		// Namespace-aware, so that the handlers below get each element's name as localName.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		sp = spf.newSAXParser();
		
		mContext = pContext;
		mCallbacks = pCallbacks;
		
		// Runs last because parse reads mContext and endElement calls mCallbacks, so every
		// onLineLoaded callback fires before the constructor returns.
		parse();
	}
	
	// XORs each byte with its index; applying it twice restores the input.
	public static void doEncrypt(byte[] input)
	{
		// The byte cast keeps only the low eight bits of the index, so the key repeats every 256
		// bytes; e.g. byte 0x41 becomes 0x42 at index 3 and also at index 259.
		for(int i=0; i<input.length; i++) input[i] = (byte)(input[i]^i);
	}
	
	public void parse() throws SAXException, IOException
	{
		ZipEntry ze = null;
		byte[] tempBuffer = null;
		ZipInputStream zis = new ZipInputStream(mContext.getAssets().open("three_character_primer.dat"));
		while((ze = zis.getNextEntry()) != null)
		{			
			// The declared size only sets the chunk size; the loop keeps reading until read
			// returns -1 at the end of the entry, so baos collects the whole entry.
			tempBuffer = new byte[(int) ze.getSize()];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int realCount;
			while((realCount = zis.read(tempBuffer, 0, tempBuffer.length)) != -1)
			{
				baos.write(tempBuffer,0,realCount);
			}
			baos.flush();
			byte[] buffer = baos.toByteArray();
			
			doEncrypt(buffer);
			// The same parser and handler state are reused for every entry, so lines from all
			// entries are appended to one primer in entry order.
			sp.parse(new ByteArrayInputStream(buffer,0,buffer.length), this);
			zis.closeEntry();
		}    
		zis.close();
	}
	
	public void startElement(String namespaceURI, String localName, String rawName, Attributes attrs)
	{
		if(localName.equals("line") || localName.equals("original") || localName.equals("comment") || localName.equals("start") || localName.equals("end"))
		{
			if(localName.equals("line"))
			{
				currentElement = ELEMENT_LINE;
			}
			else if(localName.equals("original"))
			{
				currentElement = ELEMENT_ORIGINAL;
				// Resetting to the empty string lets characters append with += instead of starting
				// from null or from the previous line's text.
				original="";
			}
			else if(localName.equals("comment"))
			{
				currentElement = ELEMENT_COMMENT;
				comment="";
			}
			else if(localName.equals("start"))
			{
				currentElement = ELEMENT_START;
				start="";
			}
			else if(localName.equals("end"))
			{
				currentElement = ELEMENT_END;
				end="";
			}
		}
		else
		{
			int count = attrs.getLength();
			StringBuilder sb=new StringBuilder();
			for (int index=0;index<count;++index)
			{
				sb.append(" "+attrs.getLocalName(index) + "=\"" +attrs.getValue(index)+"\"");
			}		
			// Unknown elements, such as inline markup inside a comment, are written back as
			// literal text; e.g. <b class="x"> appends that string to the open field, and is
			// dropped outside one.
			characters("<" + localName + sb.toString() + ">");
		}
	}
	
	public void characters(String characters)
	{
		switch (currentElement)
		{
			case ELEMENT_ORIGINAL:
				this.original += characters;
				break;
			case ELEMENT_COMMENT:
				this.comment += characters;
				break;
			case ELEMENT_START:
				this.start += characters;
				break;
			case ELEMENT_END:
				this.end += characters;
				break;
		}
	}
	
	/**
	 * SAX may split one text node over several calls, so each chunk is appended rather than
	 * assigned.
	 */
	public void characters(char[] ch, int start, int length)
	{
		String input = new String(ch,start,length);
		switch (currentElement)
		{
			case ELEMENT_ORIGINAL:
				this.original += input;
				break;
			case ELEMENT_COMMENT:
				this.comment += input;
				break;
			case ELEMENT_START:
				this.start += input;
				break;
			case ELEMENT_END:
				this.end += input;
				break;
		}
	}
	
	public void endElement(String namespaceURI, String localName, String rawName)
	{
		if(localName.equals("line") || localName.equals("original") || localName.equals("comment") || localName.equals("start") || localName.equals("end"))
		{
			switch (currentElement)
			{
				case ELEMENT_LINE:
					// Integer.parseInt throws NumberFormatException unless start and end hold
					// plain integers, with no surrounding whitespace; if a line lacks those
					// elements, the previous line's values are reused.
					threeCharacterPrimer.addLine(original, comment, Integer.parseInt(start), Integer.parseInt(end));
					currentElement = 0;
					mCallbacks.onLineLoaded();
					break;
				case ELEMENT_ORIGINAL:
				case ELEMENT_COMMENT:
				case ELEMENT_START:
				case ELEMENT_END:
					// Returning to ELEMENT_LINE is what lets the closing line tag reach the case
					// above; text between children is then ignored.
					currentElement = ELEMENT_LINE;
					break;
			}
		}
		else
		{
			this.characters("</" +localName +">");
		}
	}
	
	/**
	 * Returns the live object filled during construction, not a copy.
	 */
	public ThreeCharacterPrimer getThreeCharacterPrimer()
	{
		return threeCharacterPrimer;
	}
}
