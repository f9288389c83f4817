/*
 * Extracts a zip archive into an output directory, reading it either from an input stream or from
 * a file path. Every entry name goes through resolveEntry before any file or folder is created; it
 * builds the target path and rejects names that would land outside that directory. Both unzip
 * methods make folders for directory entries, copy file entries through a buffer, and print
 * IOExceptions before passing them on.
 */
package com.hk1949.doctor.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipHelper {

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved first. With
	 * outputDirectory "/data/out", "a/b.txt" passes, but "../x" resolves to "/data/x" and throws.
	 * Adding the separator to the prefix stops "/data/outside" from matching, and a name that
	 * resolves to the base itself is allowed.
	 */
	private static File resolveEntry(String outputDirectory, String separator,
			String name) throws IOException {
		String basePath = new File(outputDirectory + separator).getCanonicalPath();
		File file = new File(outputDirectory + separator + name);
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return file;
	}

	/**
	 * 解压缩
	 * 
	 * @param zipFileName 压缩文件的输入流
	 * @param outputDirectory 解压后路径
	 * @throws IOException 解压失败会抛出异常
	 */
	@SuppressWarnings("resource")
	public static void unzip(InputStream zipFileName,
			String outputDirectory) throws IOException {
		
		ZipInputStream in = null;
		try {
			File outputDir = new File(outputDirectory);
			in = new ZipInputStream(zipFileName);// 得到压缩文件的输入流
			ZipEntry entry = in.getNextEntry();
			Logger.e("开始解压 到  " + outputDirectory);
			// One 1 MB buffer is reused for every entry in the stream.
			final int buffer = 1024*1024;
			byte buffer2[] = new byte[buffer];
			while (entry != null) {
				
				Logger.e("entry name " + entry.getName());
				if (!entry.isDirectory()) {
					
						File file = resolveEntry(outputDirectory, "/",
								entry.getName());
						// Parent folders are not made here; they exist only if an earlier
						// directory entry in the stream created them.
						file.createNewFile();
						FileOutputStream out = new FileOutputStream(file);
						try {
							int count = 0;
							while (true) {
								// read returns -1 at the end of the current entry, which ends this
								// loop; getNextEntry then moves to the next entry.
								count = in.read(buffer2);// 得到读取的文件字节数
								if (count > 0) {
									out.write(buffer2, 0, count);// 向目标文件输出字节
								} else {
									break;
								}
							}
						} finally {
							out.close();// 关闭输出流
						}
				
				} else {
					// 去掉目录名末尾的分隔符
					String name = entry.getName();
					// Directory entry names end with a separator, so dropping the last character
					// gives the folder name: "img/" becomes "img".
					name = name.substring(0, name.length() - 1);
					File file = resolveEntry(outputDirectory, "/", name);
					file.mkdir();// 创建目录
				}
				entry = in.getNextEntry();
			}
			Logger.e("解压完毕");
			in.close();
		} catch (FileNotFoundException e) {
			// Failures are printed and passed on, so the caller knows the archive is incomplete.
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @desc 解压zip文件，支持包内文件多层目录嵌套
	 * @param zipFileName
	 *            zip压缩包所在路径
	 * @param outputDirectory
	 *            待保存的文件夹路径
	 * @throws IOException 解压失败会抛出异常
	 */
	@SuppressWarnings("resource")
	public static void unzip(String zipFileName,
			String outputDirectory) throws IOException {

		ZipFile zipFile = null;
		try {
			Logger.e("zip "+zipFileName+" out "+outputDirectory);
			zipFile = new ZipFile(zipFileName);
			@SuppressWarnings("rawtypes")
			Enumeration entries = zipFile.entries();
			File outFile = new File(outputDirectory);
			// The output directory is created first, and later entries add their own subfolders
			// beneath it.
			outFile.mkdirs();
			while (entries.hasMoreElements()) {

				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = null;

				entryName = entry.getName();
				Logger.e("entry name " + entryName);
				FileOutputStream os = null;
				InputStream is = null;
				try {
					if (entry.isDirectory()) {

						String name = entry.getName();
						name = name.substring(0, name.length() - 1);
						File file = resolveEntry(outputDirectory,
								File.separator, name);
						file.mkdirs();
						continue;
					}
					// Parent folders are made from the last backslash and then from the last
					// forward slash, so names using either separator have folders before the file
					// is opened.
					int index = entryName.lastIndexOf("\\");
					if (index != -1) {
						File directory = resolveEntry(outputDirectory,
								File.separator,
								entryName.substring(0, index));
						directory.mkdirs();
					}
					index = entryName.lastIndexOf("/");
					if (index != -1) {
						File directory = resolveEntry(outputDirectory,
								File.separator,
								entryName.substring(0, index));
						directory.mkdirs();
					}
					File file = resolveEntry(outputDirectory, File.separator,
							entry.getName());

					is = zipFile.getInputStream(entry);
					os = new FileOutputStream(file);
					int c;
					byte[] by = new byte[1024];
					while ((c = is.read(by)) != -1) {
						os.write(by, 0, c);
					}
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
					// The per-entry error is rewrapped with the message prefix, and the outer
					// catch wraps it again, so the final message can carry the prefix twice.
					throw new IOException("解压失败：" + e.toString());

				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
						}
					}
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException("解压失败：" + e.toString());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {

				}
			}
		}

	}

}
