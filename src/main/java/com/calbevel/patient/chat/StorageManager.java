/*
 * Lazily builds one instance that creates audio, photo and account folders under the app's files
 * directory and hands out paths inside them. Account files are named by uid, so uid 42 gives 42
 * and group_42. Photo paths are named by the current millisecond, so two calls in the same
 * millisecond get the same path. If the files directory does not exist, no folder is set and
 * newPhotoPath returns null.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.SMTApplication;

import java.io.File;

/**
 * 
 *         管理开发中需要的文件 
 */
public class StorageManager {
	private static StorageManager instance = null;

	public synchronized static StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}

	private StorageManager() {
		File dir = SMTApplication.getContext().getFilesDir();
		if (dir.exists()) {
			audioDir = new File(dir, "audio");
			if (!audioDir.exists()) {
				audioDir.mkdir();
			}

			photoDir = new File(dir, "photo");
			if (!photoDir.exists()) {
				photoDir.mkdir();
			}

			accountDir = new File(dir, "account");
			if (!accountDir.exists()) {
				accountDir.mkdir();
			}
		}
	}

	public File getAccountFile(long uid) {
		return new File(accountDir, uid + "");
	}

	public File getGroupFile(long uid) {
		return new File(accountDir, "group_" + uid);
	}

	public String newPhotoPath() {
		if (photoDir != null && photoDir.exists()) {
			return photoDir.getAbsoluteFile() + File.separator
					+ System.currentTimeMillis();
		}
		return null;
	}

	private File photoDir;

	// 音频存储目录
	private File audioDir;
	private File accountDir;
}
