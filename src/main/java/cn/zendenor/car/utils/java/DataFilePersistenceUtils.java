/*
 * Saves and loads objects with Java serialization, one file per name, in the fht directory under
 * PhoneInfo's root path; write replaces the file and readObj reads it back.
 */
package cn.zendenor.car.utils.java;

import cn.zendenor.car.utils.android.PhoneInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialized objects kept as files under fht/ on the storage root, by file name.
 */
public class DataFilePersistenceUtils {

	private static File file(String name) {
		// mkdirs runs on each access so the directory exists before a write, and it changes
		// nothing when the directory is already there.
		File dir = new File(PhoneInfo.getRootPath(), "fht");
		dir.mkdirs();
		return new File(dir, name);
	}

	public static Object readObj(String name) throws IOException, ClassNotFoundException {
		File f = file(name);
		if (!f.exists()) {
			// A name that was never written gives null, just as a stored null would.
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static boolean write(String name, Object obj) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure is reported as false plus a printed stack trace, not as an
			// exception.
			return false;
		}
	}
}
