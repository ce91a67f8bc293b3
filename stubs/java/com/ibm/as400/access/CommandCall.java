/*
 * Stand-in for jt400's com.ibm.as400.access.CommandCall (CL commands on the IBM i host), for
 * running off the host.
 * TODO(esqueleto): DSPFD/DSPFFD sobre el catálogo de la base de datos sustituta.
 */
package com.ibm.as400.access;

public class CommandCall {

	public CommandCall(AS400 system) {
	}

	public boolean run(String command) throws Exception {
		return false;
	}
}
