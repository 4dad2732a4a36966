package com.kwai.middleware.skywalker.ext

import androidx.annotation.WorkerThread
import java.io.File
import java.io.InputStream

/**
 * A KB filled by bytes.
 *
 * 以字节为单位的千字节数。
 *
 */
const val KB = 1024L

/**
 * A MB filled by bytes.
 *
 * 以字节为单位的兆数。
 *
 */
const val MB = KB * 1024

/**
 * A GB filled by bytes.
 *
 * 以字节为单位的千兆数。
 *
 */
const val GB = MB * 1024

/**
 * Get file size.
 *
 * 获取文件大小。
 *
 */
fun File?.fileSize(): Long {
  this ?: return 0L
  return if (isDirectory) {
    // Sums file lengths recursively. A listFiles failure counts as 0.
    listFiles()?.fold(0L) { total, file -> total + file.fileSize() } ?: 0L
  } else {
    length()
  }
}

/**
 * Write bytes array to file.
 *
 * 写入字节数组到文件。
 *
 */
@WorkerThread
fun File?.write(data: ByteArray, append: Boolean = false): Boolean {
  this ?: return false
  // Unlike the File overload, I/O exceptions propagate to the caller.
  if (append) appendBytes(data) else writeBytes(data)
  return true
}

/**
 * Write string to file.
 *
 * 写入字符串到文件。
 *
 */
@WorkerThread
fun File?.write(data: String, append: Boolean = false): Boolean {
  this ?: return false
  return write(data.toByteArray(), append)
}

/**
 * Write Input Stream to file.
 *
 * 写入字节流到文件。
 *
 */
@WorkerThread
fun File?.write(stream: InputStream, append: Boolean = false): Boolean {
  this ?: return false
  // The whole stream is read into memory first. The stream is not closed here.
  return write(stream.readBytes(), append)
}

/**
 * Write file to Destination.
 *
 * 写入文件到文件。
 *
 */
@WorkerThread
fun File?.write(file: File, append: Boolean = false): Boolean {
  this ?: return false
  return try {
    // With append and an existing target, the source bytes are appended; otherwise the file is copied.
    if (append && exists()) appendBytes(file.readBytes()) else file.copyTo(this, !append)
    true
  } catch (e: Exception) {
    false
  }
}

/**
 * Trans file to text string.
 *
 * 从文件读取到字符串。
 *
 */
fun File?.read(): String {
  return this?.readText() ?: ""
}

/**
 * Clear file data path.
 *
 * 清空文件或文件夹数据。
 *
 */
fun File?.clear() {
  this ?: return
  if (!exists()) return
  if (isDirectory) {
    // Children go first because File.delete fails on a non-empty directory.
    listFiles()?.forEach { it.clear() }
  }
  delete()
}
