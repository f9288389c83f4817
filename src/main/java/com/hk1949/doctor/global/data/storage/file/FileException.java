package com.hk1949.doctor.global.data.storage.file;

/**
 * A file that could not be read or written.
 */
public class FileException extends Exception {
}
