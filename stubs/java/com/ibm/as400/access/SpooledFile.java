/*
 * Stand-in for jt400's com.ibm.as400.access.SpooledFile, for running off the IBM i host: a spooled
 * file is a file in <output queue folder>/<user>/ under the local IFS root (see SpooledFileList).
 */
package com.ibm.as400.access;

import java.io.File;

public class SpooledFile {

	/** Attribute 104: the spooled file's name. */
	public static final int ATTR_SPOOLFILE = 104;

	private final File fichero;

	SpooledFile(File fichero) {
		this.fichero = fichero;
	}

	public String getStringAttribute(int attributeID) {
		return attributeID == ATTR_SPOOLFILE ? fichero.getName() : null;
	}
}
