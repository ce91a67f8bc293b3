/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, gone from the JDK: hands on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

	public static JPEGImageDecoder createJPEGDecoder(final InputStream src) {
		return new JPEGImageDecoder() {
			public BufferedImage decodeAsBufferedImage() throws IOException {
				// Any ImageIO format, PNG included, decodes here; the real decoder takes only
				// JPEG.
				BufferedImage imagen = ImageIO.read(src);
				if (imagen == null)
					throw new IOException("Not a JPEG image");
				return imagen;
			}
		};
	}

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream dest) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage bi) throws IOException {
				if (!ImageIO.write(bi, "jpeg", dest))
					throw new IOException("No JPEG writer");
			}
		};
	}
}
