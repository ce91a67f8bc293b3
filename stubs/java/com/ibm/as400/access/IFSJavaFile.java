/*
 * Stand-in for jt400's com.ibm.as400.access.IFSJavaFile (a File on the IBM i IFS), for running off
 * the host. The IFS path maps under a local root folder, the system property agro.ifs.raiz
 * (default: <java.io.tmpdir>/ifs); getPath() stays the IFS path, and the File calls act on the
 * mapped local file.
 */
package com.ibm.as400.access;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class IFSJavaFile extends File {

	private static final long serialVersionUID = 1L;

	private final AS400 system;

	public IFSJavaFile(AS400 system, String path) {
		super(path);
		this.system = system;
	}

	public IFSJavaFile(AS400 system, IFSJavaFile directory, String name) {
		super(directory, name);
		this.system = system;
	}

	/** The local folder that stands for the IFS root. */
	static File raiz() {
		return new File(System.getProperty("agro.ifs.raiz", System.getProperty("java.io.tmpdir") + "/ifs"));
	}

	/** The local file of an IFS path. */
	static File local(String path) {
		return new File(raiz(), path);
	}

	File local() {
		return local(getPath());
	}

	public AS400 getSystem() {
		return system;
	}

	public String getAbsolutePath() {
		return getPath();
	}

	public File getParentFile() {
		String parent = getParent();
		return parent == null ? null : new IFSJavaFile(system, parent);
	}

	public boolean exists() {
		return local().exists();
	}

	public boolean isFile() {
		return local().isFile();
	}

	public boolean isDirectory() {
		return local().isDirectory();
	}

	public boolean canRead() {
		return local().canRead();
	}

	public long length() {
		return local().length();
	}

	public long lastModified() {
		return local().lastModified();
	}

	public boolean setLastModified(long time) {
		return local().setLastModified(time);
	}

	public boolean delete() {
		return local().delete();
	}

	public boolean mkdir() {
		return local().mkdir();
	}

	public boolean mkdirs() {
		return local().mkdirs();
	}

	public boolean createNewFile() throws IOException {
		return local().createNewFile();
	}

	public File[] listFiles() {
		return listFiles("*");
	}

	/**
	 * The entries whose names match the pattern, where '*' stands for any characters and '?' for
	 * one.
	 */
	public File[] listFiles(String pattern) {
		StringBuffer regex = new StringBuffer();
		for (char c : pattern.toCharArray())
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		final Pattern patron = Pattern.compile(regex.toString());
		File[] locales = local().listFiles(new FileFilter() {
			public boolean accept(File f) {
				return patron.matcher(f.getName()).matches();
			}
		});
		if (locales == null)
			return null;
		ArrayList<File> ficheros = new ArrayList<File>();
		for (File f : locales)
			ficheros.add(new IFSJavaFile(system, this, f.getName()));
		return ficheros.toArray(new File[ficheros.size()]);
	}
}
