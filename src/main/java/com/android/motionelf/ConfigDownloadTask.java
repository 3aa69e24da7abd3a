package com.android.motionelf;

class ConfigDownloadTask implements Runnable {
	private final String fileName;

	private final String saveFolder;

	private final String url;

	ConfigDownloadTask(String url, String saveFolder, String fileName) {
		this.url = url;
		this.saveFolder = saveFolder;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// Makes up to three attempts with no delay between them, and shows a toast after each
		// failure.
		int i = 3;
		while (i > 0) {
			i--;
			if (ConfigUtils.downloadFile(url, saveFolder, fileName)) {
				// FloatingWindow.instance must be set. Message 5 is sent once, on success.
				FloatingWindow.instance.keyHandler.sendEmptyMessage(5);
				break;
			} else {
				FloatingWindow.instance.showToast("更新手柄配置失败");
			}
		}
		
	}
}
