/*
 * Stand-in for jt400's com.ibm.as400.access.IFSFile (a file on the IBM i IFS), for running off the
 * host. The path maps under the local IFS root folder (see IFSJavaFile).
 */
package com.ibm.as400.access;

public class IFSFile {

	private final AS400 system;
	private final String path;

	public IFSFile(AS400 system, String path) {
		this.system = system;
		this.path = path;
	}

	public AS400 getSystem() {
		return system;
	}

	public String getPath() {
		return path;
	}
}
