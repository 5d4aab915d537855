package com.itextpdf.text;

import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.codec.wmf.InputMeta;
import com.itextpdf.text.pdf.codec.wmf.MetaDo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WmfImage extends t_2 {
	
	public WmfImage(byte data[]) throws d_2, IOException {
		super((URL) null);
		n = data;
		R = data;
		parseHeader();
	}

	private void parseHeader() throws d_2, IOException {
		l = 35;
		Q = 6;
		InputStream in = null;
		try {
			String errorID;
			if (n == null) {
				in = m.openStream();
				errorID = m.toString();
			}
			else {
				in = new ByteArrayInputStream(n);
				errorID = "Byte array";
			}
			InputMeta im = new InputMeta(in);
			// Only placeable metafiles, which start with this key, are accepted; any other stream
			// throws.
			if (im.readInt() != 0x9AC6CDD7)
				throw new d_2(t5.a_2.b("1.is.not.a.valid.placeable.windows.metafile", errorID));
			im.readWord();

			int left = im.readShort();
			int top = im.readShort();
			int right = im.readShort();
			int bottom = im.readShort();
			int inch = im.readWord();
			T = 72;
			U = 72;
			// Metafile units over units per inch, times 72 points: 2880 units at 1440 per inch
			// give 144.
			setTop(x = ((bottom - top) / (float)inch * 72f));
			setRight(w = ((right - left) / (float)inch * 72f));
		}
		finally {
			if (in != null) {
				in.close();
			}
			// Runs even when parsing throws, so u and v always follow the current width and
			// height.
			u = getWidth();
			v = getHeight();
		}
	}
	
	public void drawTo(PdfTemplate template) throws l_2, IOException {
		q0(template);
		template.setWidth(getWidth());
		template.setHeight(getHeight());
		InputStream in = null;
		try {
			if (n == null)
				in = m.openStream();
			else
				in = new ByteArrayInputStream(n);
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
