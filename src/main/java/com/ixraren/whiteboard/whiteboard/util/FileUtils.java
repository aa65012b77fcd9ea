/*
 * File-system helpers for the whiteboard's stored data: page text files under a pages subfolder,
 * plain text read and write, copying, moving, recursive deletion, and saving a rescaled image as
 * PNG through BitmapUtils. The path helpers create missing folders and files as a side effect, so
 * getPageFile and getNamedTxtFile return a file that exists unless creation failed. I/O errors are
 * printed and turned into false or null rather than thrown.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作.
 */
public class FileUtils {

    private static final String PAGES_DIR = "pages";
    
    public static File getPageFile(File parent, String parentId) {
        if(!parent.exists()) {
            parent.mkdirs();
        }
        // Gives parent/pages/<parentId>.txt; getNamedTxtFile creates the pages folder and the
        // empty file when they are missing.
        File pagesDir = new File(parent.getAbsoluteFile() + File.separator + PAGES_DIR);
        return getNamedTxtFile(pagesDir, parentId);
    }
    
    /**
     * 获取有指定名字的文件对象
     * @param dir    存放的父文件夹
     * @param fileName  文件名（不包含后缀）     
     * @return
     */
    public static File getNamedTxtFile(File dir, String fileName) {
        if(!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file is returned untouched. A failed createNewFile is only printed, so the
        // returned File may not exist.
        File file = new File(dir, fileName + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 写文本到指定文件
     * 
     * @param text
     * @param file
     * @return true代表写入成功，false代表失败
     */
    public static boolean writeText(String text, File file) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates any earlier contents, so this replaces the file rather
            // than appending. The bytes use the platform default charset, matching readText.
            out = new FileOutputStream(file);
            out.write(text.getBytes());
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static String readText(File file) {
        String result = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buf = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1 at end of file. The result stays
            // null if the file cannot be opened or read, and an empty file gives an empty string.
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            result = new String(bos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    
    public static String joinPath(File parent, String fileName) {
        return parent.getAbsolutePath() + File.separator + fileName;
    }
    
    /**
     * 生成名字为当前时间的mp3文件名
     * @return
     */
    public static String generateMp3Name() {
        // Two names made within the same millisecond are identical.
        return System.currentTimeMillis() + ".mp3";
    }
    
    /**
     * 
     * @param src 源文件
     * @param dest  目的文件
     */
    public static void moveFile(File src, File dest) {
        // The boolean returned by renameTo is discarded here, so callers are not told whether the
        // move happened.
        src.renameTo(dest);
    }
    
    /**
     * 删除文件夹及其内容
     * 
     * @param file
     */
    public static boolean deleteRecursively(File file) {
        boolean result = false;
        // Only a directory is handled, so passing a plain file deletes nothing and returns false.
        // The returned value reflects only the deletion of the top folder, which fails if any
        // child was left behind.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    f.delete();
                }
            }
            result = file.delete();
        }
        return result;
    }
    
    /**
     * 复制文件
     * @param from
     * @param to
     * @return
     */
    public static boolean copyFile(File from, File to) {
        if (from.exists()) {
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                // A missing target is created first. An existing one is overwritten from the
                // start, because FileOutputStream truncates it.
                if (!to.exists() && !to.createNewFile()) {
                    return false;
                }
                in = new BufferedInputStream(new FileInputStream(from));
                out = new BufferedOutputStream(new FileOutputStream(to));
                byte[] bufferedContent = new byte[2048];
                int readSize = 0;
                while ((readSize = in.read(bufferedContent)) > 0) {
                    out.write(bufferedContent, 0, readSize);
                }
                out.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    
    /**
     * 存储缩放后的原图
     * @param from
     * @param to
     * @param scale 缩放系数
     * @return
     */
    public static boolean saveScaledBitmap(File from, File to, double scale) {
        if(from.exists()) {
            File parent = to.getParentFile();
            if(!parent.exists()) {
                parent.mkdirs();
            }
            try {
                if (!to.exists() && !to.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A zero or negative scale falls back to 1.0, so the image is re-encoded at its
            // original size; 800x600 at 0.5 is written as 400x300.
            if(scale <= 0) {
                scale = 1.0;
            }
            Bitmap img = BitmapFactory.decodeFile(from.getAbsolutePath());
            if (img == null) {
                return false;
            }
            img = Bitmap.createScaledBitmap(img, (int)(img.getWidth() * scale), (int)(img.getHeight() * scale), false);
            // The output is PNG whatever the source format. True is returned once decoding
            // succeeds, and write errors inside saveBitmapAsPng are only printed.
            BitmapUtils.saveBitmapAsPng(img, to);
            return true;
        }
        return false;
    }
}
