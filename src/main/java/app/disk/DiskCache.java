package app.disk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.bytes.Sink;
import app.bytes.Source;

/**
 * Disk caching 操作接口
 * 
 */
public interface DiskCache {

	/**
	 * @param file
	 * @throws IOException
	 */
	void delete(File file) throws IOException;

	/**
	 * 创建目录
	 * 
	 * @param file
	 * @throws IOException
	 */
	void mkdirs(File file) throws IOException;

	/**
	 * 是否已存在
	 * 
	 * @param file
	 * @return file exists, return true; otherwise return false
	 */
	boolean exists(File file);

	/**
	 * 获取文件的大小
	 *
	 * @param file
	 * @return a long value representing the space used, in bytes
	 */
	long length(File file);

	/**
	 * 打开文件，获取输入流
	 * 
	 * @param file
	 *            目标文件
	 * @return Source
	 * @throws FileNotFoundException
	 */
	Source open(final File file) throws FileNotFoundException;

	/**
	 * 打开文件，获取输出流
	 * 
	 * @param file
	 *            目标文件
	 * @return Sink
	 * @throws FileNotFoundException
	 */
	Sink openOutput(final File file) throws FileNotFoundException;

	/**
	 * 打开文件，获取输出流
	 * 
	 * @param file
	 *            目标文件
	 * @return Sink
	 * @throws FileNotFoundException
	 */
	Sink openInput(final File file) throws FileNotFoundException;

	/**
	 * 移动
	 * @param source 原端
	 * @param dest 目标端
	 * @throws IOException
	 */
	void move(File source, File dest) throws IOException;

}
