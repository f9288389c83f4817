/*
 * Prepares three bundled SQLite databases (book, disease, drug), each on its own background
 * thread. If the database file is missing under the app's database path, the matching zip is
 * extracted from assets into that folder, and then ascending indexes are created on the table's
 * pinyin and index columns. If the file already exists, nothing is extracted or indexed, so
 * indexing happens only after a fresh extraction. The load methods share only the private unzip
 * and asset helpers, and each returns before its thread has finished.
 */
package com.hk1949.doctor.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.ZipHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ReadLocalDB {

    /**
     * Starts a thread that provides book.db from book_db.zip. The caller gets no signal when the
     * thread is done or whether it succeeded, only log output.
     */
    public static void loadBookDB(final Context context) {
        Thread t = new Thread() {
            @Override
            public void run() {
                long st = System.currentTimeMillis();
                File file = context.getDatabasePath("book.db");
                // Existence of this one file is the only guard, so a file left by an earlier run
                // skips both extraction and indexing.
                if (file.exists() == false) {
                    // File.mkdirs also returns false when the folder already exists, so the
                    // failure log below does not by itself mean the folder is unusable.
                    boolean b = file.getParentFile().mkdirs();
                    if (b) {
                        Logger.e("创建数据库文件夹 " + file.getParentFile().getAbsolutePath() + " 成功");
                    } else {
                        Logger.e("创建数据库文件夹 " + file.getParentFile().getAbsolutePath() + " 失败");
                    }

                    // Returning here on an unzip failure means openOrCreateDatabase is never
                    // reached, so no empty database is created under this name.
                    if (!unzipDB(context, "book_db.zip", file)) {
                        return;
                    }
                    // Elapsed milliseconds are shown as seconds, for example 2350 ms gives 2.35.
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已从assets解压缩  耗时 "
                            + (float) (System.currentTimeMillis() - st) / 1000);

                    SQLiteDatabase db = context.openOrCreateDatabase("book.db", Context.MODE_PRIVATE, null);
                    // CREATE INDEX without IF NOT EXISTS throws if the extracted file already has
                    // an index of that name. The catch keeps close() reachable, but if the first
                    // statement throws, the second is skipped.
                    try {
                        db.execSQL("CREATE INDEX pinyin_index ON book_table(book_pinyin ASC)");
                        db.execSQL("CREATE INDEX default_index ON book_table(book_index ASC)");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db.close();
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已创建拼音和默认索引");
                } else {
                    // Size is bytes divided by 1,000,000, for example 5,500,000 bytes is logged as
                    // 5.5 MB.
                    Logger.e("数据库文件 " + file.getAbsolutePath() + " 已存在,大小" + (float) file.length() / 1000000 + " MB");
                }

                Logger.e("数据库初始化结束 " + "耗时 " + (float) (System.currentTimeMillis() - st) / 1000);
            }
        };
        t.start();
    }

    /**
     * Same flow as loadBookDB, using disease_db.zip, disease.db and disease_table.
     */
    public static void loadDiseaseDB(final Context context) {
        Thread t = new Thread() {
            @Override
            public void run() {
                long st = System.currentTimeMillis();
                File file = context.getDatabasePath("disease.db");
                if (file.exists() == false) {
                    boolean b = file.getParentFile().mkdirs();
                    if (b) {
                        Logger.e("创建数据库文件夹 " + file.getParentFile().getAbsolutePath() + " 成功");
                    } else {
                        Logger.e("创建数据库文件夹 " + file.getParentFile().getAbsolutePath() + " 失败");
                    }

                    if (!unzipDB(context, "disease_db.zip", file)) {
                        return;
                    }
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已从assets解压缩  耗时 "
                            + (float) (System.currentTimeMillis() - st) / 1000);

                    SQLiteDatabase db = context.openOrCreateDatabase("disease.db", Context.MODE_PRIVATE, null);
                    try {

                        db.execSQL("CREATE INDEX pinyin_index ON disease_table(disease_pinyin ASC)");
                        db.execSQL("CREATE INDEX default_index ON disease_table(disease_index ASC)");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db.close();
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已创建拼音和默认索引");
                } else {
                    Logger.e("数据库文件 " + file.getAbsolutePath() + " 已存在,大小" + (float) file.length() / 1000000 + " MB");
                }

                Logger.e("数据库初始化结束 " + "耗时 " + (float) (System.currentTimeMillis() - st) / 1000);
            }
        };
        t.start();

    }

    /**
     * The archive name differs from the database name. The zip must contain an entry named
     * drug.db, or the existence check fails on every start and extraction repeats.
     */
    public static void loadMedicineDB(final Context context) {
        Thread t = new Thread() {
            @Override
            public void run() {
                long st = System.currentTimeMillis();
                File file = context.getDatabasePath("drug.db");
                if (file.exists() == false) {
                    boolean b = file.getParentFile().mkdirs();
                    if (b) {
                        Logger.e("创建数据库文件夹 " + file.getParentFile().getAbsolutePath() + " 成功");
                    } else {
                        Logger.e("创建数据库文件夹 " + file.getParentFile().getAbsolutePath() + " 失败");
                    }

                    if (!unzipDB(context, "medicine_db.zip", file)) {
                        return;
                    }
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已从assets解压缩  耗时 "
                            + (float) (System.currentTimeMillis() - st) / 1000);

                    SQLiteDatabase db = context.openOrCreateDatabase("drug.db", Context.MODE_PRIVATE, null);
                    try {
                        db.execSQL("CREATE INDEX pinyin_index ON drug_table(drug_pinyin ASC)");
                        db.execSQL("CREATE INDEX default_index ON drug_table(drug_index ASC)");
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    db.close();
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已创建拼音和默认索引");
                } else {
                    // Unlike the other two loaders, this branch does not log the file size.
                    Logger.e("创建数据库文件 " + file.getAbsolutePath() + " 已存在");
                }

                Logger.e("数据库初始化结束 " + "耗时 " + (float) (System.currentTimeMillis() - st) / 1000);
            }
        };
        t.start();
    }

    /**
     * Unpacks the archive into the database file's folder. On failure no file is left behind, so
     * the next start extracts the archive again.
     */
    private static boolean unzipDB(Context context, String zipName, File file) {
        try {
            // Extraction targets the parent folder, so the entry names in the archive decide which
            // files appear. Only the file passed in is checked on later starts.
            ZipHelper.unzip(getDBZipInputStreamFromAssets(context, zipName), file.getParentFile()
                    .getAbsolutePath());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Only the expected database file is removed. Other entries already written by a
            // partial extraction are left in place.
            file.delete();
            return false;
        }
    }

    /**
     * 返回zip输入流
     */
    private static InputStream getDBZipInputStreamFromAssets(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            // If the asset cannot be opened, the stack trace is printed and null is returned, and
            // the caller passes that null straight to ZipHelper.unzip.
            inputStream = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
