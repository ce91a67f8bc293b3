/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageDecoder, gone from the JDK (see JPEGCodec).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {

	BufferedImage decodeAsBufferedImage() throws IOException;
}
