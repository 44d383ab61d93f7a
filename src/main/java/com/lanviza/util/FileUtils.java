/*
 * Reads and writes whole files as bytes, UTF-8 text or Java-serialized objects. Text reading is
 * built on readBytes. The write side has throwing methods (writeBytes, writeText, writeObject) and
 * Safely wrappers that turn an IOException into a false result.
 */
package com.lanviza.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

public class FileUtils {

	public static String readText(File file) throws IOException {
		byte[] b = readBytes(file);
		return new String(b, "UTF-8");
	}
	
	public static byte[] readBytes(File file) throws IOException {
		 // The buffer is sized from the file length up front. If the file shrinks during the read,
		 // the loop stops at end of stream and the tail stays zero-filled; anything beyond that
		 // length is not read.
		 long length = file.length();
		 FileInputStream fis = new FileInputStream(file);
		 byte[] data = new byte[(int)length];
		 int read = 0;
		 while (read < data.length) {
			 int count = fis.read(data, read, data.length - read);
			 // read returns -1 at end of stream, which ends the loop.
			 if (count <= 0) {
				 break;
			 }
			 read += count;
		 }
		fis.close();
		return data;
	}

	public static String readTextFromPath(String path) throws IOException {
		return FileUtils.readText(new File(path));
	}

	public static void writeBytesToPath(String suffix, byte[] bytes) throws IOException {
		File file = new File(Constants.resolvePath(suffix));
	    FileUtils.writeBytes(file, bytes);
	}

	public static boolean writeBytesSafely(File file, byte[] bytes) {
		try {
			FileUtils.writeBytes(file, bytes);
		} catch (IOException ignored) {
			return false;
		}
		return true;
	}

	public static boolean writeTextSafely(File file, String text) {
		try {
			FileUtils.writeText(file, text);
		} catch (IOException ignored) {
			return false;
		}
		return true;
	}


	public static Object readObject2(String fullPath) throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(fullPath);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Closing the file stream in finally releases it even when deserialization throws; the
			// caller must cast the returned object.
			return ois.readObject();
		} finally {
			fis.close();
		}
	}

	public static boolean writeObjectSafely(File file, Map eventQueue) {
		try {
			FileUtils.writeObject(file, eventQueue);
		} catch (IOException ignored) {
			return false;
		}
		return true;
	}

	public static void writeBytes(File file, byte[] bytes) throws IOException {
		FileOutputStream os = new FileOutputStream(file);
		os.write(bytes);
		os.flush();
		os.close();
	}	

	public static void writeText(File file, String text) throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        // Without an explicit charset the writer uses the platform default, whereas readText
        // always decodes as UTF-8.
        OutputStreamWriter osw = new OutputStreamWriter(os);
        BufferedWriter bw = new BufferedWriter(osw);
        bw.write(text);
        // Closing the buffered writer flushes pending text to the file before the underlying
        // streams are closed.
        bw.close();
        osw.close();
        os.close();
	}



	public static void writeObject(File file, Map eventQueue) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// The map and its contents must be Serializable, otherwise writeObject throws
			// NotSerializableException. That is an IOException, so writeObjectSafely returns false
			// for it.
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(eventQueue);
			oos.flush();
			oos.close();
		} finally {
			fos.close();
		}
	}

}
