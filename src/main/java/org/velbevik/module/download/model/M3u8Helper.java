/*
 * Static helpers that find a downloaded m3u8 index on the SD card, pick out its segment lines,
 * turn them into download URLs, and rewrite the file so each line holds a local name. Phone-live
 * audio is stored under /ajmd/<programId>/, and other audio under
 * /ajmd/<programId>/<programName>/, with directories created as needed. getTsDownList builds its
 * list by chaining getM3u8StorePath and readM3u8Index, then prefixing each line with a base taken
 * from the share URL. parseM3u8File rewrites the file at the audio's play address.
 */
package org.velbevik.module.download.model;

import cn.trinea.android.common.util.FileUtils;

import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.utils.SDUtils;

public class M3u8Helper {

	public static ArrayList<String> getTsDownList(AudioTable audio) {
		ArrayList<String> allTsList = new ArrayList<String>();
		if (audio != null) {

			String finalUrl = "";
			String shareUrl = audio.getShareUrl();

			String m3u8StorePath = getM3u8StorePath(audio);
			ArrayList<String> indexList = readM3u8Index(m3u8StorePath,
					audio.isBelnoro());
			// Also covers a missing index file, because readFileByLines catches the read failure
			// and returns an empty list.
			if (indexList.size() == 0) {
				return allTsList;
			}

			int lastIndex = 0;
			int currentIndex = 0;
			if (audio.isPhoneLive()) {
				// The last two path segments are removed, with no trailing slash. For example,
				// "host/a/b/x.m3u8" becomes "host/a", and each index line is appended to it
				// exactly as written.
				lastIndex = shareUrl.lastIndexOf("/");
				String urlHead = StringUtils.substring(shareUrl, 0, lastIndex);
				lastIndex = urlHead.lastIndexOf("/");
				urlHead = StringUtils.substring(shareUrl, 0, lastIndex);

				for (int i = 0; i < indexList.size(); i++) {
					finalUrl = urlHead + indexList.get(i);
					allTsList.add(finalUrl);
				}
			} else if (audio.isBelnoro() || !MatcherPattern.isHttp(indexList.get(0))) {
				currentIndex = shareUrl.lastIndexOf("/");
				String urlHead = StringUtils.substring(shareUrl, 0,
						currentIndex + 1);
				for (int i = 0; i < indexList.size(); i++) {
					finalUrl = urlHead + indexList.get(i);
					allTsList.add(finalUrl);
				}
			} else {
				// Lines that are already absolute are used unchanged.
				allTsList.addAll(indexList);
			}

		}
		return allTsList;

	}

	public static String getM3u8StorePath(AudioTable audio) {

		String fileName = "";
		if (audio == null) {
			return fileName;
		}

		if (audio.isPhoneLive()) {

			return getPhoneLiveStorePath(audio);
		} else {
			return getAjmdStorePath(audio);
		}

	}

	public static String getPhoneLiveStorePath(AudioTable audio) {
		String shareUrl = audio.getShareUrl();
		String fileName = "";
		String sProgramId = String.valueOf(audio.getProgram().getProgramId());

		fileName = SDUtils.getSDPath() + "/ajmd/" + sProgramId;
		if (!FileUtils.isFileExist(fileName)) {
			FileUtils.makeDirs(fileName);
		}

		String m3u8Name;
		int lastIndex = shareUrl.lastIndexOf("/");
		if (lastIndex < shareUrl.length()) {
			// The substring starts at the slash, so the name keeps its leading "/" and joins
			// directly to the directory, as in <sd>/ajmd/12/x.m3u8.
			m3u8Name = shareUrl.substring(lastIndex);
			fileName = fileName + m3u8Name;
		}

		return fileName;
	}

	public static String getAjmdStorePath(AudioTable audio) {

		int currentIndex = 0;
		String programName = "";
		String fileName = "";
		String shareUrl = audio.getShareUrl();
		String sProgramId = String.valueOf(audio.getProgram().getProgramId());
		boolean isNewForm = false;
		currentIndex = shareUrl.lastIndexOf("/");
		currentIndex = StringUtils.substring(shareUrl, 0, currentIndex).lastIndexOf(
				"/");
		int lastIndex = shareUrl.lastIndexOf("/");
		// Example: for "host/p/show/12_show.m3u8", fileName becomes "12_show", and currentIndex
		// points at the slash before "show".
		fileName = StringUtils.substring(shareUrl, lastIndex + 1,
				shareUrl.lastIndexOf("."));
		if (StringUtils.isBlank(fileName)) {
			// A blank base name returns an empty path and creates no directory.
			return "";
		}

		if (shareUrl.contains("belnoro")) {

			isNewForm = true;
		}

		if (isNewForm) {
			programName = StringUtils.substring(shareUrl, currentIndex + 1, lastIndex);
		} else {
			// In the example, the old form strips "12_" to give "show"; the new form takes the
			// directory segment between the last two slashes.
			programName = fileName.replace(sProgramId + "_", "");
		}
		fileName = SDUtils.getSDPath() + "/ajmd/" + sProgramId + File.separator
				+ programName + File.separator;
		if (!FileUtils.isFileExist(fileName)) {
			FileUtils.makeDirs(fileName);
		}
		return fileName + shareUrl.substring(lastIndex + 1);
	}

	/**
	 * 读取m3u8索引文件中的ts条目
	 *
	 * @param fileName
	 *            文件名
	 */
	public static ArrayList<String> readM3u8Index(String fileName,
			boolean isBelnoro) {
		ArrayList<String> allTsList = new ArrayList<String>();
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add(".ts");
		keyList.add(".aac");
		if (isBelnoro) {
			allTsList = readFileByLines(fileName, keyList);

		} else {

			keyList.add("http://");

			// For non-belnoro audio the "local_" marker is dropped so the original index file is
			// read.
			if (fileName.contains("local_")) {

				fileName = fileName.replace("local_", "");
			}
			allTsList = readFileByLines(fileName, keyList);

		}
		return allTsList;
	}

	public static ArrayList<String> readFileByLines(String fileName,
			ArrayList<String> key) {
		ArrayList<String> tsFileList = new ArrayList<String>();
		File file = new File(fileName);
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			// The labelled continue moves on to the next line after the first matching key, so a
			// line that matches several keys is added only once.
			B: while ((tempString = reader.readLine()) != null) {
				for (String keyWord : key) {
					if (tempString.contains(keyWord)) {
						tsFileList.add(tempString);
						continue B;
					}
				}
			}

			reader.close();
		} catch (IOException e) {
			// A missing or unreadable file ends here, returning whatever lines were collected so
			// far, which may be none.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return tsFileList;
	}

	/**
	 * 抽取m3u8文件里面的Ts的本地url
	 *
	 * @param audioTable
	 */
	public static void parseM3u8File(AudioTable audioTable) {

		if (audioTable != null) {

			// The play address must point at the local m3u8 file, because it is read and then
			// rewritten in place.
			String filePath = audioTable.getPlayAddress();

			try {
				BufferedReader br = new BufferedReader(new FileReader(new File(
						filePath)));
				List<String> strings = new ArrayList<String>();
				String line = "";
				while (true) {

					line = br.readLine();
					if (line == null) {
						break;
					}
					strings.add(line);
				}

				br.close();
				// The whole file is held in memory before it is deleted, because the new content
				// is written to the same path.
				FileUtils.deleteFile(filePath);

				BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
						filePath)));
				String uniqueString = "";
				for (int i = 0; i < strings.size(); i++) {

					uniqueString = strings.get(i);

					// Every line is processed, tags included. Phone-live lines keep only the text
					// after the last "/", so "host/a/seg1.ts" becomes "seg1.ts". Other non-belnoro
					// lines are cut only when the slash is past index 0. Belnoro lines are written
					// unchanged.
					if (audioTable.isPhoneLive()) {

						String[] urlString = uniqueString.split("/");
						uniqueString = urlString[urlString.length - 1];

					} else if (!audioTable.isBelnoro()) {

						if (uniqueString.lastIndexOf("/") > 0) {
							uniqueString = uniqueString
									.substring(uniqueString.lastIndexOf("/") + 1);
						}

					}

					bw.write(uniqueString);
					bw.write("\n");
				}
				bw.flush();
				bw.close();

			} catch (Exception e) {
				// Any read or write failure is only logged, so the file may be left deleted or
				// partly written.
				e.printStackTrace();
			}

		}

	}
}
