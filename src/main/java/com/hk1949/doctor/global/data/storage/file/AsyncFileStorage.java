/*
 * Wraps FileStorage calls in AsyncTasks so that saving and reading objects or bytes run off the
 * caller's thread, then reports the outcome to an OnFileStorageListener in onPostExecute. Each
 * public method creates and runs a fresh task. A save reports only success or failure, passing
 * null to the listener. A read hands back a byte array; an object read returns the object
 * re-serialized to bytes, not the object itself.
 */
package com.hk1949.doctor.global.data.storage.file;

import android.os.AsyncTask;

import com.hk1949.baselib.file.FileStorage;

import java.io.Serializable;

public class AsyncFileStorage {
    public AsyncFileStorage(){

    }

    public void saveObject(String absolutePath, Serializable object, OnFileStorageListener onFileStorageListener){
        SaveFileTask saveFileTask = new SaveFileTask(SaveFileTask.TYPE_OBJECT, onFileStorageListener);
        // The path goes first and the object second, because doInBackground reads them by
        // position.
        saveFileTask.execute(new Object[]{absolutePath, object});
    }

    public void readObject(String absolutePath, OnFileStorageListener onFileStorageListener){
        ReadFileTask readFileTask = new ReadFileTask(ReadFileTask.TYPE_OBJECT, onFileStorageListener);
        readFileTask.execute(new String[]{absolutePath});
    }

    public void readBytes(String absolutePath, OnFileStorageListener onFileStorageListener){
        ReadFileTask readFileTask = new ReadFileTask(ReadFileTask.TYPE_BYTES, onFileStorageListener);
        readFileTask.execute(new String[]{absolutePath});
    }

    private static class SaveFileTask extends AsyncTask<Object, Void, Boolean> {
        public static final int TYPE_OBJECT = 2;
        public static final int TYPE_BYTES = 1;
        private int dataType;
        private OnFileStorageListener onFileStorageListener;

        public SaveFileTask(int dataType, OnFileStorageListener onFileStorageListener){
            this.dataType = dataType;
            this.onFileStorageListener = onFileStorageListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            String filePath = params[0].toString();
            Object object = params[1];
            boolean success = false;
            if(dataType == TYPE_BYTES){
                success = FileStorage.save(filePath, FileStorage.objectToBytes(object));
            }else if(dataType == TYPE_OBJECT){
                // An object that is not Serializable leaves success false, so the listener
                // receives onFileFail.
                if(object instanceof Serializable){
                    success = FileStorage.save(filePath, (Serializable) object);
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread; both callbacks receive null, so a save failure carries no
            // exception detail.
            if(success){
                onFileStorageListener.onFileSuccess(null);
            }else{
                onFileStorageListener.onFileFail(null);
            }
        }
    }

    /**
     * The result type is byte[], so both read modes deliver bytes to the listener.
     */
    private static class ReadFileTask extends AsyncTask<String, Void, byte[]>{
        /**返回对象序列化之后的字节数组*/
        public static final int TYPE_OBJECT = 2;
        /**返回原始字节数组*/
        public static final int TYPE_BYTES = 1;
        private int dataType;
        private OnFileStorageListener onFileStorageListener;

        public ReadFileTask(int type, OnFileStorageListener onFileStorageListener){
            this.dataType = type;
            this.onFileStorageListener = onFileStorageListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(String... params) {
            String filePath = params[0];
            byte[] bytes = null;
            if(dataType == TYPE_BYTES){
                bytes = FileStorage.readBytes(filePath);
            }else if(dataType == TYPE_OBJECT){
                // The object that was read is turned back into bytes, so callers must deserialize
                // the result themselves.
                bytes = FileStorage.objectToBytes(FileStorage.readObject(filePath));
            }
            return bytes;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            // A null array, whatever its cause, is the only failure signal; it becomes a new
            // FileException that carries no detail.
            if(bytes == null){
                onFileStorageListener.onFileFail(new FileException());
            }else{
                onFileStorageListener.onFileSuccess(bytes);
            }
        }
    }

}
