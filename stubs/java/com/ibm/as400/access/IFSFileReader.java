/*
 * Stand-in for jt400's com.ibm.as400.access.IFSFileReader, for running off the IBM i host: reads
 * the local file that stands for the IFS path (see IFSJavaFile) as text.
 */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class IFSFileReader extends InputStreamReader {

	public IFSFileReader(IFSFile file) throws AS400SecurityException, IOException {
		super(new FileInputStream(IFSJavaFile.local(file.getPath())));
	}
}
