/*
 * Extracts zip archives from app assets, from a file path or from a stream, packs a file or folder
 * tree into a zip, and deletes a directory tree recursively. Extraction copies each entry's bytes
 * through a small buffer into a path built from the target directory plus the entry name, creating
 * parent folders first. The file-path and stream extractors pass every target through
 * checkEntryInside before creating it, so an entry outside the target stops extraction with an
 * IOException and leaves earlier entries on disk. Packing walks the tree with the recursive
 * ZipFiles and names entries relative to the source's parent.
 */
package com.dorritro;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.tools.zip.ZipFile;

public class ZipUtils {
    public static final String TAG = "ZIP";
    /**
     * 解压assets的zip压缩文件到指定目录
     * @param context 上下文对象
     * @param assetName 压缩文件名
     * @param outputDirectory 输出目录
     * @throws Exception
     */
    public static void UnZipAssetsFolder(Context context, String assetName, String outputDirectory) throws Exception {
        //打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        // ZipInputStream hands out entries in archive order, and read returns -1 at the end of the
        // current entry, which ends each copy loop below.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        //读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        //使用1K buffer
        byte[] buffer = new byte[1024];
        //解压时字节计数
        int count = 0;
        //如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            String fileName = zipEntry.getName();
            //如果是一个目录
            if (zipEntry.isDirectory()) {
                //去掉末尾的分隔符后创建目录
                String name = fileName.substring(0, fileName.length() - 1);
                // The name minus its last character, expected to be the trailing slash, becomes a
                // folder under outputDirectory; mkdirs also creates any missing parents.
                new File(outputDirectory + File.separator + name).mkdirs();
            } else {
                //创建文件
                File tempFile = new File(outputDirectory + File.separator + fileName);
                // An existing file is not recreated, but the FileOutputStream below truncates and
                // overwrites it.
                if (!tempFile.exists()) {
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }
                //将字节流中的数据全部读出来并写到文件中
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }
            //定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
        }
        // Closing the ZipInputStream also closes the asset stream it wraps.
        zipInputStream.close();
    }

    /**
     * 解压assets的zip压缩文件到指定目录，跳过名称中含有"../"的条目
     * @param context 上下文对象
     * @param assetName 压缩文件名
     * @param outputDirectory 输出目录
     * @throws Exception
     */
    public static void UnZipAssetsFolderSafely(Context context, String assetName, String outputDirectory) throws Exception {
        //打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        //读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        //使用1K buffer
        byte[] buffer = new byte[1024];
        //解压时字节计数
        int count = 0;
        //如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            String fileName = zipEntry.getName();
            // A name containing ../ is skipped by moving straight to the next entry; every other
            // entry is handled exactly as in UnZipAssetsFolder.
            if(fileName.contains("../")){
                zipEntry = zipInputStream.getNextEntry();
                continue;
            }
            //如果是一个目录
            if (zipEntry.isDirectory()) {
                //去掉末尾的分隔符后创建目录
                String name = fileName.substring(0, fileName.length() - 1);
                new File(outputDirectory + File.separator + name).mkdirs();
            } else {
                //创建文件
                File tempFile = new File(outputDirectory + File.separator + fileName);
                if (!tempFile.exists()) {
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }
                //将字节流中的数据全部读出来并写到文件中
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }
            //定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.close();
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile 压缩文件
     * @param folderPath 解压缩的目标目录
     * @throws Exception 当解压缩过程出错时抛出
     */
    public static void UnZipFolder(String zipFile, String folderPath) throws Exception
    {
        // Delegates to unZipFile, so entry names are decoded as UTF-8 and each target is checked
        // before it is created.
        unZipFile(zipFile, folderPath);
    }

    /**
     * 压缩文件和文件夹
     *
     * @param srcFileString 要压缩的文件或文件夹
     * @param zipFileString 压缩完成的zip路径
     * @throws Exception
     */
    public static void ZipFolder(String srcFileString, String zipFileString) throws Exception
    {
        // 创建Zip包
        java.util.zip.ZipOutputStream outZip = new java.util.zip.ZipOutputStream(new FileOutputStream(zipFileString));

        // 打开要输出的文件
        File file = new File(srcFileString);

        // Passing the parent folder and the name makes entry names start at the source itself, so
        // zipping /data/a that contains b.txt gives the entry a/b.txt. The Logg.d trace has an
        // empty body and prints nothing.
        Logg.d(TAG,"---->"+ file.getParent()+"===" + file.getAbsolutePath() );

        // 压缩
        ZipFiles(file.getParent() + File.separator, file.getName(), outZip);

        // 完成
        outZip.finish();
        // finish writes the zip's central directory, and close then releases the output file.
        outZip.close();
    }

    /**
     * 递归压缩文件夹
     *
     * @param folderString 所在目录（以分隔符结尾）
     * @param fileString 要压缩的文件或文件夹名
     * @param zipOutputSteam 输出的zip流
     * @throws Exception
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception
    {
        Logg.d(TAG,"folderString:" + folderString + "\n" + "fileString:" + fileString + "\n" + "==========================");
        if (zipOutputSteam == null)
            return;

        // folderString always ends with a separator, so concatenating gives the full path; a
        // regular file becomes a single entry named by its path relative to the top folder.
        File file = new File(folderString + fileString);

        // 判断是不是文件
        if (file.isFile())
        {
            // The Apache ZipEntry extends java.util.zip.ZipEntry, which is why it can be handed to
            // the java.util ZipOutputStream.
            org.apache.tools.zip.ZipEntry zipEntry = new org.apache.tools.zip.ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);

            int len;
            byte[] buffer = new byte[4096];

            while ((len = inputStream.read(buffer)) != -1)
            {
                zipOutputSteam.write(buffer, 0, len);
            }
            inputStream.close();

            zipOutputSteam.closeEntry();
        }
        else
        {
            // 文件夹
            String fileList[] = file.list();

            // 没有子文件和压缩
            if (fileList.length <= 0)
            {
                // An empty folder is stored as an entry whose name ends with the separator, so the
                // directory itself appears in the archive.
                org.apache.tools.zip.ZipEntry zipEntry = new org.apache.tools.zip.ZipEntry(fileString + File.separator);

                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            // 子文件和递归
            for (int i = 0; i < fileList.length; i++)
            {
                // Children are joined with forward slashes, which keeps entry names like
                // a/sub/c.txt across nested levels.
                ZipFiles(folderString + fileString + "/", fileList[i], zipOutputSteam);
            }
        }
    }
    /**
     * 删除目录（包括其中的文件和子目录）*/
    public static boolean deleteDirectory(String sPath)
    {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator))
        {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            // Returns false for a missing path or a regular file, without deleting anything.
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth first; the first failure stops the loop and returns false, so
        // entries already deleted stay gone and the rest stay in place.
        for (int i = 0; i < files.length; i++)
        {
            //删除子文件
            if (files[i].isFile())
            {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                {
                    break;
                }
            }
            else
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                {
                    break;
                }
            }
        }
        if (!flag)
        {
            return false;
        }
        //删除当前目录
        return dirFile.delete();
    }
    /**删除单个文件*/
    private static boolean deleteFile(String sPath)
    {
        // True only when the path is an existing regular file and delete succeeds; a directory or
        // a missing path gives false.
        boolean flag = false;
        File file = new File(sPath);

        //路径为文件且不为空则进行删除
        if (file.isFile() && file.exists())
        {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 检查解压出的文件是否位于目标目录之内
     *
     * @param outputFile 解压出的文件
     * @param destDirectory 解压缩的目标目录
     * @throws Exception 文件不在目标目录内时抛出
     */
    public static void ensureZipPathSafety(File outputFile, String destDirectory) throws Exception
    {
        // Compares canonical paths, which resolve .. segments and symbolic links, using a plain
        // prefix test against the target directory, and throws a generic Exception when the file's
        // path does not start with it.
        String destDirCanonicalPath = new File(destDirectory).getCanonicalPath();
        if (!outputFile.getCanonicalPath().startsWith(destDirCanonicalPath))
        {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", "发现不安全的zip文件解压路径！"));
        }
    }

    /**
     * 检查解压出的文件或目录是否位于目标目录之内
     *
     * @param outputFile 解压出的文件或目录
     * @param destDirectory 解压缩的目标目录
     * @throws IOException 不在目标目录内时抛出
     */
    private static void checkEntryInside(File outputFile, String destDirectory) throws IOException
    {
        String base = new File(destDirectory + File.separator).getCanonicalPath();
        // The canonical base has no trailing separator, so one is appended to form the prefix;
        // with base /d/out, /d/out/x passes, /d/out2/x fails, and /d/out itself is also accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // Canonical resolution folds .. segments, so with folder /d/out an entry a/../../x
        // resolves to /d/x and is rejected below.
        String target = outputFile.getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(prefix))
        {
            throw new IOException("Zip entry is outside of the target directory: " + outputFile.getPath());
        }
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile 压缩文件
     * @param folderPath 解压缩的目标目录
     * @throws IOException 当解压缩过程出错时抛出
     */
    public static void unZipFile(String zipFile, String folderPath) throws IOException,FileNotFoundException,ZipException
    {
        // Apache ZipFile reads the archive's central directory and decodes entry names as UTF-8,
        // so each entry can be opened directly through getInputStream.
        ZipFile zfile = new ZipFile(zipFile,"UTF-8");
        Enumeration zList = zfile.getEntries();
        org.apache.tools.zip.ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements())
        {
            ze = (org.apache.tools.zip.ZipEntry) zList.nextElement();
            //列举的压缩文件里面的各个文件,判断是否目录
            if (ze.isDirectory())
            { //执行创建目录
                String dirstr = folderPath + "/" + ze.getName();
                File f = new File(dirstr);//创建文件对象
                checkEntryInside(f, folderPath);
                if (!f.exists())
                {
                    f.mkdirs();//目录不存在时创建目录
                }
                continue;//完结跳过这次循环。下面的是非解压目录的文件的。
            }
            else
                {
                //处理压缩包里面的文件名字（输出文件夹+ze文件名）
                String strfilepath = folderPath + "/" + ze.getName();
                checkEntryInside(new File(strfilepath), folderPath);
                // The parent folder is cut at the last /, so entry names are expected to use
                // forward slashes; an entry a/b/c.txt creates folderPath/a/b first.
                File path = new File(strfilepath.substring(0,strfilepath.lastIndexOf("/")));
                if(!path.exists() )
                {
                    path.mkdirs();
                }
                // The output path is rebuilt from the same string that was checked above.
                BufferedOutputStream os = new BufferedOutputStream(new
                        FileOutputStream((folderPath + "/" + ze.getName())));
                BufferedInputStream is = new BufferedInputStream(zfile.getInputStream(ze));
                int readLen = 0;
                while ((readLen = is.read(buf,0,1024)) !=  -1)
                {
                    os.write(buf,0,readLen);
                }
                // Closing the buffered output flushes its remaining bytes into the file.
                os.close();
            }
        }
        zfile.close();
    }

    /**
     * Reads entries one after another from any stream, decodes names as GBK, and checks each
     * target with checkEntryInside before making a folder or file.
     */
    public static void UnZipFolder(InputStream zip, String folderPath) throws Exception
    {
        Logg.d(TAG,"UnZipFolder in:" + zip);
        Logg.d(TAG,"UnZipFolder outPathString:" + folderPath);
        ZipInputStream zipInputStream = new ZipInputStream(zip, Charset.forName("GBK"));
        //读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        //使用1K buffer
        byte[] buffer = new byte[1024];
        //解压时字节计数
        int count = 0;
        //如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            String fileName = zipEntry.getName();
            //如果是一个目录
            if (zipEntry.isDirectory()) {
                //去掉末尾的分隔符后创建目录
                String name = fileName.substring(0, fileName.length() - 1);
                File dir = new File(folderPath + File.separator + name);
                checkEntryInside(dir, folderPath);
                dir.mkdirs();
            } else {
                //创建文件
                File tempFile = new File(folderPath + File.separator + fileName);
                checkEntryInside(tempFile, folderPath);
                if (!tempFile.exists()) {
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }
                //将字节流中的数据全部读出来并写到文件中
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }
            //定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
        }
        // Closing the ZipInputStream also closes the stream that was passed in, so callers cannot
        // reuse it afterwards.
        zipInputStream.close();
        Logg.d(TAG,"UnZipFolder outPathString end :" + folderPath);
    }
}
