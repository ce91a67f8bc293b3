/*
 * Stand-in for jt400's com.ibm.as400.access.SpooledFileList, for running off the IBM i host: the
 * output queue (an IFS path such as /QSYS.LIB/LIB.LIB/QUEUE.OUTQ) is a folder under the local IFS
 * root, and a user's spooled files are the files in its subfolder <user>.
 */
package com.ibm.as400.access;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class SpooledFileList {

	private String userFilter = "*ALL";
	private String queueFilter = "";
	private final Vector<SpooledFile> spooledFiles = new Vector<SpooledFile>();

	public SpooledFileList(AS400 system) {
	}

	public void setUserFilter(String userFilter) {
		this.userFilter = userFilter;
	}

	public void setQueueFilter(String queueFilter) {
		this.queueFilter = queueFilter;
	}

	public void openSynchronously() {
		spooledFiles.clear();
		File[] usuarios = IFSJavaFile.local(queueFilter).listFiles();
		for (int i = 0; usuarios != null && i < usuarios.length; i++) {
			File[] ficheros = userFilter.equals("*ALL") || usuarios[i].getName().equals(userFilter)
					? usuarios[i].listFiles() : null;
			for (int j = 0; ficheros != null && j < ficheros.length; j++)
				if (ficheros[j].isFile())
					spooledFiles.add(new SpooledFile(ficheros[j]));
		}
	}

	public Enumeration<SpooledFile> getObjects() {
		return spooledFiles.elements();
	}

	public void close() {
		spooledFiles.clear();
	}
}
