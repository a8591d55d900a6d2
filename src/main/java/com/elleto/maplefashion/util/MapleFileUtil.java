package com.elleto.maplefashion.util;

import com.gt.cl.util.CLFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the database files: creating an empty file and telling a zip from a SQLite
 * file by its first bytes.
 */
public class MapleFileUtil {

	private static final int HEADER_LENGTH = 16;
	/** "PK\3\4" */
	private static final String ZIP_HEADER = "504B0304";
	/** "SQLite format 3\0" */
	private static final String SQLITE_HEADER = "53514C69746520666F726D6174203300";

	/** Creates the file and its folders; an existing file is kept. */
	public static boolean createFileByFilePath(String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The first 16 bytes of the file as upper-case hex, or null when it cannot be read. */
	public static String getFileHeader(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] bytes = new byte[HEADER_LENGTH];
			int length = in.read(bytes);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < length; i++) {
				sb.append(String.format("%02X", bytes[i]));
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			CLFileUtil.closeIOStream(in);
		}
	}

	public static boolean isZipFile(String header) {
		return header != null && header.startsWith(ZIP_HEADER);
	}

	public static boolean isSqliteFile(String header) {
		return header != null && header.startsWith(SQLITE_HEADER);
	}
}
