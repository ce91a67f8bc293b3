/*
 * Stand-in for jt400's com.ibm.as400.access.IFSFileInputStream, for running off the IBM i host:
 * reads the local file that stands for the IFS path (see IFSJavaFile).
 */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public class IFSFileInputStream extends FilterInputStream {

	public IFSFileInputStream(IFSJavaFile file) throws AS400SecurityException, IOException {
		super(new FileInputStream(IFSJavaFile.local(file.getPath())));
	}
}
