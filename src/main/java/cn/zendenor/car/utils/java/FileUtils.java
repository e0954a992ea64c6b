package cn.zendenor.car.utils.java;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	/**
	 * Deletes the files in dir whose names are not among names.
	 */
	public static void deleteNoIncludeFile(File dir, String[] names) {
		File[] files = dir.listFiles();
		if (files == null || names == null) {
			return;
		}
		List<String> keep = Arrays.asList(names);
		for (File f : files) {
			if (f.isFile() && !keep.contains(f.getName())) {
				f.delete();
			}
		}
	}
}
