/*
 * Stand-in for jt400's com.ibm.as400.access.AS400 (IBM i host connection), for running off the
 * host. Only the members the project calls, with jt400's signatures. No network connection is
 * made: the services work on this machine (the IFS under the folder of the system property
 * agro.ifs.raiz, the database through AS400JDBCDriver).
 */
package com.ibm.as400.access;

import java.io.IOException;

public class AS400 {

	public static final int FILE = 0;
	public static final int PRINT = 1;
	public static final int COMMAND = 2;

	private final String systemName;

	public AS400() {
		this("localhost", null, null);
	}

	public AS400(String systemName, String userId, String password) {
		this.systemName = systemName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void connectService(int service) throws AS400SecurityException, IOException {
	}

	public void disconnectService(int service) {
	}
}
