/*
 * Stand-in for jt400's com.ibm.as400.access.AS400SecurityException, for running off the IBM i host.
 */
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public AS400SecurityException(String message) {
		super(message);
	}
}
