// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers. Cache files live in the app's cache directory and are named by their bare file
 * name.
 */
public class CLFileUtil {

	/** The absolute path of fileName in the cache directory; an existing file is kept as it is. */
	public static String createCacheFile(String fileName, Context context) {
		return new File(context.getCacheDir(), fileName).getAbsolutePath();
	}

	public static void deleteCacheFile(String fileName, Context context) {
		new File(context.getCacheDir(), fileName).delete();
	}

	/** The file's text (UTF-8), or null when it cannot be read. */
	public static String readFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeIOStream(in);
		}
	}

	/** Replaces the file's content with the text (UTF-8). */
	public static void writeFile(String path, String content) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(String.valueOf(content).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIOStream(out);
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			saveInputStreamAsFile(in, target);
		} finally {
			closeIOStream(in);
		}
	}

	/** Extracts the first file entry of the zip into outPath. */
	public static void unZipFile(File zipFile, String outPath) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					saveInputStreamAsFile(in, new File(outPath));
					return;
				}
			}
			throw new IOException("no file in " + zipFile);
		} finally {
			closeIOStream(in);
		}
	}

	/** Writes the rest of the stream into the file, replacing it; the stream is left open. */
	public static void saveInputStreamAsFile(InputStream in, File file) throws IOException {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	/** Closes the stream; null and close failures are ignored. */
	public static void closeIOStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
