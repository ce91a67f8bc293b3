/*
 * Stand-in for jt400's com.ibm.as400.access.IFSFileOutputStream, for running off the IBM i host:
 * writes the local file that stands for the IFS path (see IFSJavaFile). Share option and CCSID are
 * taken and not used: the bytes are written as they come.
 */
package com.ibm.as400.access;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public class IFSFileOutputStream extends FilterOutputStream {

	public IFSFileOutputStream(IFSJavaFile file) throws AS400SecurityException, IOException {
		this(file.getSystem(), file, 0, false, 0);
	}

	public IFSFileOutputStream(IFSFile file) throws AS400SecurityException, IOException {
		super(new FileOutputStream(IFSJavaFile.local(file.getPath())));
	}

	public IFSFileOutputStream(AS400 system, IFSJavaFile file, int shareOption, boolean append, int ccsid)
			throws AS400SecurityException, IOException {
		super(new FileOutputStream(IFSJavaFile.local(file.getPath()), append));
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}
}
