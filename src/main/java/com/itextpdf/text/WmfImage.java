/*
 * Wraps a placeable Windows metafile as a template image that can be drawn into a PDF. The
 * constructor stores the bytes and reads only the header, which sets the image type and its size
 * in points. drawTo later reads the same source again from the start and plays every record into
 * the given template through MetaDo. Both methods read from url when rawData is null and from the
 * byte array otherwise, and both close their stream.
 */
package com.itextpdf.text;

import com.itextpdf.text.error_messages.MessageLocalization;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.codec.wmf.InputMeta;
import com.itextpdf.text.pdf.codec.wmf.MetaDo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WmfImage extends Image {
	
	public WmfImage(byte data[]) throws BadElementException, IOException {
		super((URL) null);
		rawData = data;
		originalData = data;
		parseHeader();
	}

	private void parseHeader() throws BadElementException, IOException {
		type = IMGTEMPLATE;
		originalType = ORIGINAL_WMF;
		InputStream in = null;
		try {
			String errorID;
			if (rawData == null) {
				in = url.openStream();
				errorID = url.toString();
			}
			else {
				in = new ByteArrayInputStream(rawData);
				errorID = "Byte array";
			}
			InputMeta im = new InputMeta(in);
			// The first four bytes must match the placeable-metafile key; otherwise construction
			// fails, and errorID in the message names the source.
			if (im.readInt() != 0x9AC6CDD7)
				throw new BadElementException(MessageLocalization.getComposedMessage("1.is.not.a.valid.placeable.windows.metafile", errorID));
			// Skips one word that the size calculation does not use, so the next reads land on the
			// bounding box.
			im.readWord();

			int left = im.readShort();
			int top = im.readShort();
			int right = im.readShort();
			int bottom = im.readShort();
			int inch = im.readWord();
			dpiX = 72;
			dpiY = 72;
			// Box extents are in metafile units and inch gives units per inch, so the extent in
			// inches times 72 gives points; e.g. bottom - top = 2880 with inch = 1440 gives 144
			// points.
			setTop(scaledHeight = ((bottom - top) / (float)inch * 72f));
			setRight(scaledWidth = ((right - left) / (float)inch * 72f));
		}
		finally {
			if (in != null) {
				in.close();
			}
			// Runs even when parsing throws, so plainWidth and plainHeight always follow the current width and
			// height.
			plainWidth = getWidth();
			plainHeight = getHeight();
		}
	}
	
	public void drawTo(PdfTemplate template) throws DocumentException, IOException {
		setTemplateData(template);
		template.setWidth(getWidth());
		template.setHeight(getHeight());
		InputStream in = null;
		try {
			if (rawData == null)
				in = url.openStream();
			else
				in = new ByteArrayInputStream(rawData);
			MetaDo meta = new MetaDo(in, template);
			meta.readAll();
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
